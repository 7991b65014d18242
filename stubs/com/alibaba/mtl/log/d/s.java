// Stand-in for the Alibaba analytics log SDK's task scheduler (com.alibaba.mtl.log.d.s, not served
// here): a singleton that runs tasks after a delay, tagged by a "what" code that cancels them.
// This replacement posts them to the main looper.
package com.alibaba.mtl.log.d;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class s {
    private static s instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized s a_7() {
        if (instance == null) {
            instance = new s();
        }
        return instance;
    }

    /** Cancels every pending task tagged what. */
    public void f(int what) {
        handler.removeMessages(what);
    }

    /** Runs task after delayMs, tagged what. */
    public void a(int what, Runnable task, long delayMs) {
        Message message = Message.obtain(handler, task);
        message.what = what;
        handler.sendMessageDelayed(message, delayMs);
    }
}
