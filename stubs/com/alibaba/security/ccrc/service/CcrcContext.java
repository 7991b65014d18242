// Stand-in for the Alibaba content-risk (CCRC) SDK, not served: a plain stand-in with the members
// the app calls. It runs no risk model, so it detects nothing.
package com.alibaba.security.ccrc.service;

import android.content.Context;

public final class CcrcContext {
    private static Context context;
    private static IWuKongBridge bridge;
    private static boolean logEnabled;

    private CcrcContext() {
    }

    public static synchronized void init(Context appContext, IWuKongBridge wuKongBridge) {
        context = appContext.getApplicationContext();
        bridge = wuKongBridge;
    }

    public static synchronized boolean isInited() {
        return context != null;
    }

    public static IWuKongBridge getBridge() {
        return bridge;
    }

    public static void setLogEnable(boolean enabled) {
        logEnabled = enabled;
    }
}
