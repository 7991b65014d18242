/*
 * A failure carries an AimException with the error code and reason.
 */
package unnamed;

/**
 * Result of an IM operation that returns nothing.
 */
public interface ImCallback {
    void onSuccess();

    void onFailure(AimException exception);
}
