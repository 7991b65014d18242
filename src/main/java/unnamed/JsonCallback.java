/*
 * A single callback that receives a result of type T.
 */
package unnamed;

/**
 * Gets a JSON result.
 */
public interface JsonCallback<T> {
    void onResult(T result);
}
