/*
 * Schedules a native pointer on the shared TaskExecutor and hands it to NativeThread.nativePost
 * once delayMillis has passed.
 */
package com.autonavi.business.jni;

import java.util.concurrent.TimeUnit;

import unnamed.TaskExecutor;

public class BlmNativeThreadHandler extends IThread {
    public void post(final long ptr, long delayMillis) {
        TaskExecutor.getInstance().schedule(new Runnable() {
            public void run() {
                NativeThread.nativePost(ptr);
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }
}
