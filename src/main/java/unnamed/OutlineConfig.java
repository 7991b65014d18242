/*
 * Process-wide one-shot flag: isInitRequired answers true until onInitFinished is called, and
 * false from then on.
 */
package unnamed;

/**
 * Whether the H5 offline outline still has to be initialised in this process: it is, until the
 * first initialisation has been started (WebOutline.initIfNeeded).
 */
public final class OutlineConfig {
    private static final OutlineConfig INSTANCE = new OutlineConfig();

    /**
     * Declared volatile so that a flag set on one thread is seen by isInitRequired on any other
     * thread.
     */
    private volatile boolean initialized;

    private OutlineConfig() {
    }

    public static OutlineConfig getInstance() {
        return INSTANCE;
    }

    public boolean isInitRequired() {
        return !initialized;
    }

    public void onInitFinished() {
        initialized = true;
    }
}
