/*
 * Eagerly created singleton counting onResume calls and stamping each with wall-clock
 * milliseconds; every access is synchronized, so updates from any thread are seen.
 */
package unnamed;

/**
 * Counts the main screen's resumes and keeps the time of the last one.
 */
public final class ResumeTracker {
    private static final ResumeTracker INSTANCE = new ResumeTracker();
    private int count = 0;
    /**
     * Stays 0 until the first onResume.
     */
    private long lastResumeTime = 0L;

    private ResumeTracker() {
    }

    public static ResumeTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void onResume() {
        count++;
        lastResumeTime = System.currentTimeMillis();
    }

    public synchronized int getCount() {
        return count;
    }

    public synchronized long getLastResumeTime() {
        return lastResumeTime;
    }
}
