/*
 * Sends AJX log lines to the registered LogService under group "ajx", or to Logger2's debug output
 * when ServiceLocator2 has none registered.
 */
package unnamed;

import java.util.Map;

/**
 * Writes AJX hot-update log lines to the app's log service (under the given tag), or to logcat
 * while no log service is registered.
 */
public class AjxLogger {
    public static void log(String tag, String message) {
        LogService service = ServiceLocator2.getService(LogService.class);
        if (service != null) {
            service.logInfo("ajx", tag, message);
        } else {
            Logger2.logDebug(tag, message);
        }
    }

    public static void log(String tag, Map<String, String> args) {
        // A null map is logged as the text "null", through String.valueOf.
        log(tag, String.valueOf(args));
    }

    public static void logEvent(String tag, String message) {
        log(tag, message);
    }
}
