/*
 * Singleton holding the process start time, computed once at class load, and a creation time set
 * later.
 */
package unnamed;

import android.os.Process;
import android.os.SystemClock;

/**
 * The app's start times, in wall-clock ms: when its process started, and when its Application was
 * created (MapApplication marks it).
 */
public final class TimeProvider {
    private static final TimeProvider INSTANCE = new TimeProvider();
    /**
     * Wall-clock now minus time since process start: now 1,000,000, elapsedRealtime 50,000 and a
     * start of 45,000 give 995,000.
     */
    private final long startTime = System.currentTimeMillis()
            - (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime());
    /**
     * Volatile so a mark on one thread is seen on others; 0 until marked, and a later mark
     * overwrites it.
     */
    private volatile long createTime;

    public static TimeProvider getInstance() {
        return INSTANCE;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void markCreate() {
        createTime = System.currentTimeMillis();
    }
}
