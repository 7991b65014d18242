// Stand-in for the map platform's UiExecutor (com.autonavi.utils.os.UiExecutor, not in the tree):
// runs work on the main thread.
package com.autonavi.utils.os;

import android.os.Handler;
import android.os.Looper;

public final class UiExecutor {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UiExecutor() {
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
