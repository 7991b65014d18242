/*
 * Static wrapper over System.currentTimeMillis, giving one place to read the clock.
 */
package unnamed;

/**
 * Wall-clock time used to stamp recorded audio blocks.
 */
public final class TimeUtils2 {
    private TimeUtils2() {
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
