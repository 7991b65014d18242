/*
 * Works like the thread handler, but runs the delayed nativePost(ptr) through
 * Schedulers.getMainScheduler instead of TaskExecutor.
 */
package com.autonavi.business.jni;

import java.util.concurrent.TimeUnit;

import unnamed.Schedulers;

public class BlmNativeUiHandler extends IThread {
    public void post(final long ptr, long delayMillis) {
        Schedulers.getMainScheduler().schedule(new Runnable() {
            public void run() {
                NativeThread.nativePost(ptr);
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }
}
