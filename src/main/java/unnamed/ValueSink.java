/*
 * Adds no members to ValueObserver; it is a pure subtype of it.
 */
package unnamed;

public interface ValueSink<T> extends ValueObserver<T> {
}
