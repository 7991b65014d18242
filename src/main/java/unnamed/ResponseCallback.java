package unnamed;

/**
 * Answer to one request: the HTTP status code and the response text.
 */
public interface ResponseCallback {

    void onResult(int httpStatusCode, String responseText);

}
