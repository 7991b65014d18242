/*
 * The state is static and shared by the whole process, guarded by the class lock. count stays 0
 * and lastTime stays 0 until the first onForeground, and both reset when the process restarts.
 */
package unnamed;

/**
 * Counts the main screen's returns to the foreground and keeps the time of the last one.
 */
public final class ForegroundTracker {
    private static int count = 0;
    private static long lastTime = 0L;

    private ForegroundTracker() {
    }

    public static synchronized void onForeground() {
        count++;
        lastTime = System.currentTimeMillis();
    }

    public static synchronized int getCount() {
        return count;
    }

    public static synchronized long getLastTime() {
        return lastTime;
    }
}
