package unnamed;

/**
 * Callback with one method for a successful result and one for an error.
 */
public interface ResponseCallback {

    void onSuccess(SuccessResult result);

    void onError(ConfigCallback exception);

}
