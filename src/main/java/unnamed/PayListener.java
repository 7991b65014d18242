/*
 * A single callback for a payment's outcome: its code, its text and the returned key.
 */
package unnamed;

/**
 * The result of a payment: 0 when paid, else the pay SDK's error code and text, with the key the
 * pay SDK returned ("" when none).
 */
public interface PayListener {
    void onPayResult(int errCode, String errStr, String returnKey);
}
