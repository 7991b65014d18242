/*
 * Two-outcome callback: success carries no data, and failure carries an AimException.
 */
package unnamed;

public interface FetchCallback {
    void onSuccess();

    void onFailure(AimException frameworkException);
}
