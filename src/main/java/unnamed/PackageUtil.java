/*
 * Writes an info line to logcat under a fixed tag.
 */
package unnamed;

import android.util.Log;

/**
 * Package helpers (only what the callers here use so far).
 */
public class PackageUtil {
    private static final String TAG = "PackageUtil";

    public static void log(String text) {
        // String.valueOf turns a null text into "null" before it reaches Log.i.
        Log.i(TAG, String.valueOf(text));
    }
}
