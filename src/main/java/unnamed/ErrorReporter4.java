/*
 * Logs non-fatal problems under one tag, in three forms: a tag-and-message warning, a throwable as
 * a warning with its stack, or a throwable at error level.
 */
package unnamed;

import android.util.Log;

/**
 * Reports non-fatal errors (failed file operations, caught exceptions) to the system log.
 */
public final class ErrorReporter4 {
    private static final String TAG = "ErrorReporter";

    private ErrorReporter4() {
    }

    public static void report(String tag, String message) {
        Log.w(TAG, tag + ": " + message);
    }

    public static void report(Throwable e) {
        Log.w(TAG, e);
    }

    public static void reportError(Throwable e) {
        Log.e(TAG, "error", e);
    }
}
