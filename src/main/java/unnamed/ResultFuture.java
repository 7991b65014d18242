/*
 * Outcome holder with final fields; on failure value is null and error set, while a successful
 * void method also leaves value null.
 */
package unnamed;

/**
 * The outcome of a reflective call: success, and the value it returned.
 */
public class ResultFuture<T> {
    public final boolean success;
    public final T value;
    public final Throwable error;

    public ResultFuture(boolean success, T value, Throwable error) {
        this.success = success;
        this.value = value;
        this.error = error;
    }
}
