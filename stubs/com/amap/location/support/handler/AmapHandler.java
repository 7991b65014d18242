// Stand-in for the Amap location SDK's AmapHandler (com.amap.location.support.handler): posts
// work onto an AmapLooper; here it wraps an android.os.Handler.
package com.amap.location.support.handler;

import android.os.Handler;

public class AmapHandler {
    private final AmapLooper looper;
    private final Handler handler;

    public AmapHandler(AmapLooper looper, Handler.Callback callback) {
        this.looper = looper;
        this.handler = new Handler(looper.getLooper(), callback);
    }

    public AmapLooper getLooper() {
        return looper;
    }

    public boolean post(Runnable r) {
        return handler.post(r);
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(r, delayMillis);
    }

    public void removeCallbacks(Runnable r) {
        handler.removeCallbacks(r);
    }
}
