/*
 * Keeps process-wide build switches in static fields: a constant single-product flag, and three
 * auto-test flags that are read and written through plain getters and setters.
 */
package unnamed;

/**
 * Switches of this build: whether it carries several products, and the state of an automated
 * test run (started by an intent while such a run is pending).
 */
public final class BuildFlags {
    /** This build carries one product. */
    private static final boolean MULTI_PRODUCT = false;
    /**
     * The flags are volatile, so a value set on one thread is seen by readers on other threads.
     * The setters check nothing, so the three flags can hold any combination and can be set in any
     * order.
     */
    private static volatile boolean autoTest = false;
    private static volatile boolean autoTestStarted = false;
    private static volatile boolean autoTestPending = false;

    private BuildFlags() {
    }

    public static boolean isMultiProduct() {
        return MULTI_PRODUCT;
    }

    public static boolean isAutoTest() {
        return autoTest;
    }

    public static void setAutoTest(boolean value) {
        autoTest = value;
    }

    public static void setAutoTestStarted(boolean value) {
        autoTestStarted = value;
    }

    public static boolean isAutoTestStarted() {
        return autoTestStarted;
    }

    public static void setAutoTestPending(boolean value) {
        autoTestPending = value;
    }

    public static boolean isAutoTestPending() {
        return autoTestPending;
    }
}
