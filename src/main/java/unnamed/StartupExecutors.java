/*
 * Provides one shared cached thread pool: threads are made on demand and reused when idle, and are
 * named startup-1, startup-2 and so on.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The thread pool startup tasks run on unless they give their own executor.
 */
public class StartupExecutors {
    public static final StartupExecutors instance = new StartupExecutors();

    private final ExecutorService executor;

    private StartupExecutors() {
        final AtomicInteger count = new AtomicInteger();
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "startup-" + count.incrementAndGet());
                // Daemon threads do not keep the VM alive, so a task that is still running cannot
                // hold up its exit.
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public Executor getExecutor() {
        return executor;
    }
}
