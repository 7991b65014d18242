// Stand-in for the native engine's thread bridge (JNI library, not loadable on the JVM): the
// engine queues a callback under a pointer, and nativePost(ptr) runs it once.
package com.autonavi.business.jni;

import java.util.HashMap;
import java.util.Map;

public class NativeThread {
    private static final Map<Long, Runnable> CALLBACKS = new HashMap<>();
    private static long nextPtr = 1;

    /**
     * The engine's side: queues a callback and gives the pointer it posts.
     */
    public static synchronized long enqueue(Runnable callback) {
        long ptr = nextPtr++;
        CALLBACKS.put(ptr, callback);
        return ptr;
    }

    public static void nativePost(long ptr) {
        Runnable callback;
        synchronized (NativeThread.class) {
            callback = CALLBACKS.remove(ptr);
        }
        if (callback != null) {
            callback.run();
        }
    }
}
