// Stand-in for the Amap location SDK's ALLog: its log, written to android.util.Log.
package com.amap.location.support.log;

import android.util.Log;

public final class ALLog {
    private static final String TAG = "ALLog";

    private ALLog() {
    }

    public static void d(Throwable t) {
        Log.d(TAG, "", t);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, Throwable t) {
        Log.e(tag, "", t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
