// Stand-in for the AJX3 engine's JS log channel (com.autonavi.jni.ajx3, not available here): a log
// line shown in the engine's dev tools; here it goes to logcat under its tag.
package com.autonavi.jni.ajx3.log;

import android.util.Log;

public final class LogManager {
    private LogManager() {
    }

    /** level 0 debug, 1 info, 2 warning, 3 and above error. */
    public static void jsPrintLog(int level, String message, String tag) {
        int priority = level <= 0 ? Log.DEBUG : level == 1 ? Log.INFO : level == 2 ? Log.WARN : Log.ERROR;
        Log.println(priority, tag, message);
    }
}
