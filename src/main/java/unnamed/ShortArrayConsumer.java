/*
 * A sink that receives a short array together with an int size on each write call.
 */
package unnamed;

public interface ShortArrayConsumer {
    void write(short[] data, int size);
}
