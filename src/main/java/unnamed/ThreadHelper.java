/*
 * Routes work either to the main looper through one Handler or to a single background thread, so
 * background tasks run one at a time, in the order they were submitted.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadHelper {
    public static final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runOnMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        backgroundExecutor.execute(runnable);
    }
}
