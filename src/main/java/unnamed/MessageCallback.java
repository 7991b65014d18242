/*
 * Callback for a send that receives the sent message, upload progress, or the failure as an
 * AimException.
 */
package unnamed;

/**
 * Result of sending or resending a message, with upload progress for media.
 */
public interface MessageCallback {
    void onSuccess(ImMessage message);

    void onProgress(double progress);

    void onError(AimException exception);
}
