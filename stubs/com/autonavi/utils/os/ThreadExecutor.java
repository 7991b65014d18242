// Stand-in for the map platform's ThreadExecutor (com.autonavi.utils.os.ThreadExecutor, not in the
// tree): runs work on a background pool.
package com.autonavi.utils.os;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadExecutor {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private ThreadExecutor() {
    }

    public static void post(Runnable runnable) {
        POOL.execute(runnable);
    }
}
