/*
 * Static aliases over Logger2 with no state of their own. info and log both map to
 * Logger2.logInfo, and error, logException and logStackTrace all map to Logger2.logStackTrace, so
 * each group behaves identically. formatStackTrace returns Logger2's text.
 */
package unnamed;

/**
 * The log calls of many classes; each hands on to Logger2, so its DEBUG switch gates them all.
 */
public final class Logger3 {
    public static void debug(String tag, String msg) {
        Logger2.logDebug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Logger2.logInfo(tag, msg);
    }

    public static void log(String tag, String msg) {
        Logger2.logInfo(tag, msg);
    }

    public static void error(Throwable t) {
        Logger2.logStackTrace(t);
    }

    public static void logException(Throwable t) {
        Logger2.logStackTrace(t);
    }

    public static void logStackTrace(Throwable t) {
        Logger2.logStackTrace(t);
    }

    public static String formatStackTrace(Throwable t) {
        return Logger2.formatStackTrace(t);
    }
}
