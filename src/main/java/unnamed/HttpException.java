/*
 * Checked exception that carries a numeric failure code for the HTTP attempt layer; the
 * one-argument constructor leaves the code at 0.
 */
package unnamed;

/**
 * A failed request of HttpDispatcher/HttpClient, with a code: 21 an interrupted or timed-out
 * connection, 22 any other network failure, 23 a bad request, 0 otherwise.
 */
public class HttpException extends Exception {
    public static final int CODE_INTERRUPTED = 21;
    public static final int CODE_NETWORK = 22;
    public static final int CODE_BAD_REQUEST = 23;

    public final int code;

    public HttpException(String message) {
        this(message, 0);
    }

    public HttpException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
