/*
 * Writes info lines under one tag. Elapsed times come from a single static mark, set when the
 * class loads, moved by prepare and shared by every caller.
 */
package unnamed;

import android.util.Log;

import org.json.JSONObject;

/**
 * The app's action log: named actions and lifecycle marks, written to the system log with the
 * time since the last {@link #prepare()}.
 */
public final class ActionLog {
    private static final String TAG = "ActionLog";
    private static long markTime = System.currentTimeMillis();

    private ActionLog() {
    }

    /** Starts a new timing mark for the lines logged after it. */
    public static void prepare() {
        markTime = System.currentTimeMillis();
    }

    public static void log(String message, JSONObject extra) {
        long elapsed = System.currentTimeMillis() - markTime;
        // For example, 350 ms after prepare, log("start", null) writes "start +350ms".
        Log.i(TAG, message + " +" + elapsed + "ms" + (extra == null ? "" : " " + extra));
    }

    public static void logAction(String component, String actionName, String params) {
        // Action lines carry no elapsed time.
        Log.i(TAG, component + "/" + actionName + ": " + params);
    }
}
