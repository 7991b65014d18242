/*
 * Static wrappers over Logger2. debug and logStackTrace pass straight through, and logE logs an
 * error under the fixed tag "LogUtil" with no throwable.
 */
package unnamed;

/**
 * Short log calls; each hands on to Logger2, so its DEBUG switch gates them.
 */
public final class LogUtil {
    public static void debug(String tag, String msg) {
        Logger2.logDebug(tag, msg);
    }

    public static void logE(String msg) {
        Logger2.logError("LogUtil", msg, null);
    }

    public static void logStackTrace(Throwable t) {
        Logger2.logStackTrace(t);
    }
}
