/*
 * Single-method callback for an asynchronous STS credentials request.
 */
package unnamed;

/**
 * Receives the STS credentials response data, or null when the request failed.
 */
public interface StsCallback {
    void onResult(String data);
}
