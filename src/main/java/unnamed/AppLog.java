/*
 * Sends error lines straight to the Android system log under the given tag.
 */
package unnamed;

import android.util.Log;

/**
 * The app's short log calls.
 */
public final class AppLog {
    private AppLog() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
