/*
 * A single-method function from F to T whose apply may throw any exception.
 */
package unnamed;

public interface ThrowingFunction<T, F> {
    T apply(F f) throws Exception;
}
