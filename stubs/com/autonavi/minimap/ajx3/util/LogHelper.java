// Stand-in for the AJX3 engine's log helper (com.autonavi.minimap.ajx3, not available here): logs
// to logcat under "ajx".
package com.autonavi.minimap.ajx3.util;

import android.content.Context;
import android.util.Log;

public final class LogHelper {
    public static final boolean IS_DEBUG = false;
    private static final String TAG = "ajx";

    private LogHelper() {
    }

    public static void jniLogForce(String message) {
        Log.i(TAG, message);
    }

    /** Logs an error; the context (which may be null) is where a debug build would show it. */
    public static void showErrorMsg(String message, Context context) {
        Log.e(TAG, message);
    }
}
