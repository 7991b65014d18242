/*
 * One process-wide flag, false at start; it is volatile, so a value set on one thread is seen by
 * reads on any other.
 */
package unnamed;

/**
 * Whether the launch page (splash) has been shown in this run.
 */
public final class SplashManager {
    private static final SplashManager INSTANCE = new SplashManager();
    private volatile boolean splashShown = false;

    private SplashManager() {
    }

    public static SplashManager getInstance() {
        return INSTANCE;
    }

    public void setSplashShown(boolean value) {
        splashShown = value;
    }

    public boolean isSplashShown() {
        return splashShown;
    }
}
