/*
 * A process-wide singleton. The volatile field makes the latest setOrderId visible to every thread
 * without locking.
 */
package unnamed;

/**
 * Holds the order id of the audio-record sequence the AJX side reported last (ModuleCro).
 */
public class CroSequenceManager {
    private static final CroSequenceManager INSTANCE = new CroSequenceManager();
    private volatile String orderId = "";

    public static CroSequenceManager getInstance() {
        return INSTANCE;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
