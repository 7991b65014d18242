/*
 * One callback per share, carrying the receiving app's code and message as given.
 */
package unnamed;

/**
 * Told the result of one share sent to another app: the app's result code (0 success, -2 user
 * cancel, other values failure) and its message.
 */
public interface ShareCallback {
    void onResult(int errCode, String errStr);
}
