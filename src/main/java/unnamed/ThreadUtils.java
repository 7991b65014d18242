/*
 * Thread factory for image work that drops each new thread to background priority.
 */
package unnamed;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/** Threads for the image pools. */
public final class ThreadUtils {
    private ThreadUtils() {
    }

    /** Makes threads that run their job at background priority, so they don't compete with the UI. */
    public static class WorkerThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(final Runnable r) {
            return new Thread(new Runnable() {
                @Override
                public void run() {
                    // Set from inside the thread, since the one-argument setThreadPriority applies
                    // to the calling thread; every thread shares the name image-worker.
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    r.run();
                }
            }, "image-worker");
        }
    }
}
