/*
 * Static forwarder that sends info and error messages to the WifiP2pLogCallback set through
 * setLogImpl; while none is set, messages are dropped.
 */
package unnamed;

public class LogHelper2 {
    public static StorageManager2.WifiP2pLogCallback logger;

    public static void info(String tag, String message) {
        if (logger != null) {
            logger.i(tag, message);
        }
    }

    public static void error(String tag, String message) {
        if (logger != null) {
            logger.e(tag, message);
        }
    }

    public static void setLogImpl(StorageManager2.WifiP2pLogCallback logImpl) {
        String message = "init() logImpl:" + logImpl;
        logger = logImpl;
    }
}
