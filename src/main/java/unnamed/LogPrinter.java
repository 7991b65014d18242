/*
 * Static helpers with no state; the private constructor blocks instances. debug writes to the
 * system log as "module: msg". logInfo joins the two groups with a dot, and logDetail puts the key
 * in brackets before the message. Both pass their lines to AlcLogger at INFO level and neither
 * reads appContext.
 */
package unnamed;

import android.util.Log;

/**
 * Writes the log service's lines: debug lines to the system log, grouped lines to the collector.
 */
public final class LogPrinter {
    private LogPrinter() {
    }

    public static void debug(String tag, String module, String msg) {
        Log.d(tag, module + ": " + msg);
    }

    /**
     * A line of the sub-group under the main group (e.g. "paas.main").
     */
    public static void logInfo(AppContext appContext, String mainGroup, String group, String tag, String msg) {
        AlcLogger.record(Log.INFO, mainGroup + "." + group, tag, msg);
    }

    /**
     * A detail line of the group, keyed (e.g. by the user id).
     */
    public static void logDetail(AppContext appContext, String group, String tag, String key, String msg) {
        // With key "42" and msg "done", the recorded line is "[42] done".
        AlcLogger.record(Log.INFO, group, tag, "[" + key + "] " + msg);
    }
}
