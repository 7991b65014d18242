// Stand-in for the crash SDK's logger (com.autonavi.common.tool.util, not served).
package com.autonavi.common.tool.util;

import android.util.Log;

public class LogUtil {
    public static void logE(String msg) {
        Log.e("CrashLog", msg);
    }
}
