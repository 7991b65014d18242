/*
 * Callback for a promise's failure; the handler may itself throw, checked exceptions included.
 */
package unnamed;

/**
 * Takes a promise's error.
 */
public interface ErrorCallback {
    void onError(Exception e) throws Exception;
}
