/*
 * Single-method task whose execute call runs the work and returns nothing.
 */
package unnamed;

public interface Task2 {
    void execute();
}
