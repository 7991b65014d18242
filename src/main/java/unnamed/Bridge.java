/*
 * Holds one eagerly created Bridge for the whole process. start is synchronized on that object and
 * guarded by a flag, so only the first call sets the flag and logs, and every later call returns
 * at once.
 */
package unnamed;

/**
 * The process-wide bridge that the deferred startup task starts first (AppStartupTask.create).
 * It starts once; later calls leave it running.
 */
public final class Bridge {
    private static final Bridge INSTANCE = new Bridge();

    private volatile boolean started;

    private Bridge() {
    }

    public static Bridge getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        Logger2.logInfo("Bridge", "started");
    }
}
