/*
 * A process-wide singleton around one Handler on the main looper, so posted tasks run on the main
 * thread in the order they become due.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs delayed work on the main thread; a posted task can be taken back before it runs.
 */
public final class DelayedTaskScheduler {
    private static final DelayedTaskScheduler INSTANCE = new DelayedTaskScheduler();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private DelayedTaskScheduler() {
    }

    public static DelayedTaskScheduler getInstance() {
        return INSTANCE;
    }

    public void post(Runnable task) {
        handler.post(task);
    }

    public void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    /**
     * Matches the exact Runnable instance, so callers must keep the reference they posted; a task
     * that already ran is unaffected.
     */
    public void removeCallbacks(Runnable task) {
        handler.removeCallbacks(task);
    }
}
