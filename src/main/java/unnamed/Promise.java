/*
 * Chains steps on a value or error that arrives later, each step giving a new promise; map turns
 * the value into one of type R.
 */
package unnamed;

/**
 * A result that comes later: a value or an error. then/catchError/map give a new promise that
 * settles after the step ran.
 */
public interface Promise<T> {
    /**
     * Runs on the value; an exception it throws rejects the promise returned. An error passes on.
     */
    Promise<T> then(ThrowingConsumer<T> onValue);

    /**
     * Runs on the error; the promise returned then completes (or rejects with what it throws). A
     * value passes on.
     */
    Promise<T> catchError(ErrorCallback onError);

    <R> Promise<R> map(ThrowingFunction<R, T> mapper);

    boolean cancel();

    boolean isCancelled();
}
