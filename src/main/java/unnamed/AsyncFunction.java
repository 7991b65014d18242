/*
 * apply may throw any Exception instead of giving back a failed promise.
 */
package unnamed;

/**
 * Starts a task for an argument and gives its promise.
 */
public interface AsyncFunction<T, F> {
    Promise<T> apply(F argument) throws Exception;
}
