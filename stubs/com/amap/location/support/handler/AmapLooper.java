// Stand-in for the Amap location SDK's AmapLooper (com.amap.location.support.handler): the SDK's
// wrapper of a thread's message loop; here it wraps an android.os.Looper.
package com.amap.location.support.handler;

import android.os.Looper;

public class AmapLooper {
    private final Looper looper;

    public AmapLooper(Looper looper) {
        this.looper = looper;
    }

    public Looper getLooper() {
        return looper;
    }
}
