/*
 * Callbacks for a detection run: int status codes while it goes, then a VerifyResult through
 * onSuccess or onFailure.
 */
package unnamed;

/**
 * Hears a face detection run: its status changes, then the finished scan's result (onSuccess, for
 * every finished scan whatever its code) or a failed pre-detect step (onFailure).
 */
public interface ResultListener7 {
    void onStatusChanged(int status);

    void onSuccess(VerifyResult result);

    void onFailure(VerifyResult result);
}
