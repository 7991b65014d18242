package unnamed;

/**
 * The Wi-Fi P2P file transfer manager (only what the callers here use so far).
 */
public class StorageManager2 {

    /**
     * Takes the transfer's info and error logs (see LogHelper2).
     */
    public interface WifiP2pLogCallback {
        void i(String tag, String message);

        void e(String tag, String message);
    }
}
