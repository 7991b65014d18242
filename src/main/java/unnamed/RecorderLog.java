/*
 * Static logging helpers that prefix the tag with "Recorder/" for logcat; errors also go to the
 * LogService found through ServiceLocator2, as the tag and message pair.
 */
package unnamed;

import android.util.Log;

/**
 * Log of the audio record/play classes: every line goes to logcat under "Recorder/" + tag, and
 * errors are also recorded by the log service.
 */
public final class RecorderLog {
    private RecorderLog() {
    }

    public static void log(String tag, String msg) {
        Log.d("Recorder/" + tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i("Recorder/" + tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e("Recorder/" + tag, msg);
        LogService service = ServiceLocator2.getService(LogService.class);
        // With no service registered, the error reaches logcat only.
        if (service != null) {
            service.recordKeyValue(tag, msg);
        }
    }
}
