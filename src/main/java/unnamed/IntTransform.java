/*
 * Extends SimpleQueue with a single int-to-int mapping method.
 */
package unnamed;

public interface IntTransform<T> extends SimpleQueue<T> {
    int transformInt(int v);
}
