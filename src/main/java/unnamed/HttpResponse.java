/*
 * Exception type for failed requests; the static from method turns any caught exception into a
 * coded HttpResponse.
 */
package unnamed;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * A failed request: message and error code. Codes: 3 invalid request, 11 timeout, 12 network
 * failure, 1 any other error; a server error carries the HTTP status.
 */
public class HttpResponse extends Exception {
    public static final int ERROR_OTHER = 1;
    public static final int ERROR_INVALID = 3;
    public static final int ERROR_TIMEOUT = 11;
    public static final int ERROR_NETWORK = 12;

    public int errorCode = ERROR_OTHER;

    public HttpResponse(String message) {
        super(message);
    }

    public static HttpResponse from(Exception e) {
        // An existing HttpResponse passes through unchanged and keeps its code.
        if (e instanceof HttpResponse) {
            return (HttpResponse) e;
        }
        HttpResponse response = new HttpResponse(String.valueOf(e.getMessage()));
        response.initCause(e);
        // Timeout is tested first because SocketTimeoutException is itself an IOException. Other
        // IOExceptions, UnknownHostException among them, become 12, and anything else keeps 1.
        if (e instanceof SocketTimeoutException) {
            response.errorCode = ERROR_TIMEOUT;
        } else if (e instanceof UnknownHostException || e instanceof IOException) {
            response.errorCode = ERROR_NETWORK;
        }
        return response;
    }
}
