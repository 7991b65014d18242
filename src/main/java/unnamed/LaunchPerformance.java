/*
 * Records two one-time launch marks relative to a start time; -1 means a mark has not been set
 * yet.
 */
package unnamed;

import android.os.SystemClock;

/**
 * Launch timing: when the first AJX view and the first AJX page showed, in ms since the
 * process started (the first mark of each kind is kept).
 */
public final class LaunchPerformance {
    private static final LaunchPerformance INSTANCE = new LaunchPerformance();
    /**
     * Read when the singleton is built, on first use of the class. It is measured on the
     * elapsed-realtime clock, which also counts deep sleep.
     */
    private final long startTime = SystemClock.elapsedRealtime();
    private long ajxShowTime = -1L;
    private long ajxPageShowTime = -1L;

    private LaunchPerformance() {
    }

    public static LaunchPerformance getInstance() {
        return INSTANCE;
    }

    public synchronized void onAjxShow() {
        if (ajxShowTime < 0) {
            // For example, if the instance was built at 1000 ms and the first call comes at 1350
            // ms, 350 is stored; later calls keep 350.
            ajxShowTime = SystemClock.elapsedRealtime() - startTime;
        }
    }

    public synchronized void onAjxPageShow() {
        if (ajxPageShowTime < 0) {
            ajxPageShowTime = SystemClock.elapsedRealtime() - startTime;
        }
    }

    public synchronized long getAjxShowTime() {
        return ajxShowTime;
    }

    public synchronized long getAjxPageShowTime() {
        return ajxPageShowTime;
    }
}
