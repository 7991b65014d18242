package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

/**
 * Runs tasks on the main (UI) thread.
 */
public final class UiExecutor {
    private static final MainScheduler MAIN = new MainScheduler();

    private UiExecutor() {
    }

    /** Posts the task to the main thread's queue. */
    public static void post(Runnable task) {
        MAIN.post(task);
    }

    public static MainScheduler getMainScheduler() {
        return MAIN;
    }

    /** The main thread's queue, now or after a delay. */
    public static final class MainScheduler {
        private final Handler handler = new Handler(Looper.getMainLooper());

        public void post(Runnable task) {
            handler.post(task);
        }

        public void postDelayed(Runnable task, long delay, TimeUnit unit) {
            handler.postDelayed(task, unit.toMillis(delay));
        }
    }
}
