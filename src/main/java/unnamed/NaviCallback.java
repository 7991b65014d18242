/*
 * Single-method listener; each call carries one request's JSON text.
 */
package unnamed;

/**
 * Receives the navigation side's voice requests as JSON text.
 */
public interface NaviCallback {
    void onMessage(String message);
}
