/*
 * Receives the reply's three fields as separate values rather than as one object.
 */
package unnamed;

/**
 * Hears the server's answer to a reported log event: the answer's code, message and data.
 */
public interface ActionLogCallback {
    void onResult(int code, String message, String data);
}
