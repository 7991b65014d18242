/*
 * A two-method listener; each call receives the order id as a String.
 */
package unnamed;

/**
 * Told when the host's audio recording starts and stops, with the recording's order id.
 */
public interface ConfigCallback {
    void onRecordStart(String orderId);

    void onRecordStop(String orderId);
}
