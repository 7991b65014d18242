/*
 * Immutable pair of an HTTP status code and body text, set once in the constructor; nothing here
 * checks or parses either value.
 */
package unnamed;

/**
 * The server's answer to the security model and config request (HTTP code and body), handed to
 * the security SDK when it starts; -1 and null when the SDK starts without one.
 */
public class SecurityServiceInfo {
    public final int code;
    public final String response;

    public SecurityServiceInfo(int code, String response) {
        this.code = code;
        this.response = response;
    }
}
