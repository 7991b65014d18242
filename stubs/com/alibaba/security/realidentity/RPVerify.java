// Stand-in for Alibaba's real-person verification SDK entry (com.alibaba.security.realidentity,
// not served here). The vendor's own screen and servers decide the outcome; here a verification
// stays open until the outcome is handed in through finish(), as the vendor's screen would.
package com.alibaba.security.realidentity;

import android.content.Context;

public class RPVerify {
    private static RPEventListener pending;

    public static void init(Context context) {
    }

    public static void start(Context context, String verifyToken, RPEventListener listener) {
        pending = listener;
    }

    /** The vendor's screen closing with this outcome. */
    public static void finish(RPResult result, ErrorCode errorCode) {
        RPEventListener listener = pending;
        pending = null;
        if (listener != null) {
            listener.onFinish(result, errorCode);
        }
    }
}
