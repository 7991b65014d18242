/*
 * Records two startup times, once each: the first call sets a mark and later calls leave it; -1
 * means not yet recorded.
 */
package unnamed;

import android.os.SystemClock;

/**
 * Startup marks: the first time the AJX view showed and the first resume of the main screen, in
 * ms since the process started.
 */
public final class StartupTracker {
    /**
     * From Android N on, the process start time is used; on earlier versions it is the time this
     * class was loaded, so marks there are measured from that point.
     */
    private static final long START =
            android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N
                    ? android.os.Process.getStartElapsedRealtime()
                    : SystemClock.elapsedRealtime();
    private static long ajxShownAt = -1L;
    private static long firstResumeAt = -1L;

    private StartupTracker() {
    }

    public static synchronized void onAjxShown() {
        if (ajxShownAt < 0) {
            ajxShownAt = SystemClock.elapsedRealtime() - START;
        }
    }

    public static synchronized void onResume() {
        if (firstResumeAt < 0) {
            firstResumeAt = SystemClock.elapsedRealtime() - START;
        }
    }

    public static synchronized long getAjxShownAt() {
        return ajxShownAt;
    }

    public static synchronized long getFirstResumeAt() {
        return firstResumeAt;
    }
}
