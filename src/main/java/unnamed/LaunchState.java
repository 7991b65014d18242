/*
 * A process-wide flag that is false by default, so the map shows unless a launch sets it. Volatile
 * makes a set on one thread visible on the others.
 */
package unnamed;

/**
 * How this launch wants the main screen: a launch that starts with a full-screen page may ask for
 * the map to start hidden.
 */
public final class LaunchState {
    private static volatile boolean hideMapView = false;

    private LaunchState() {
    }

    public static boolean shouldHideMapView() {
        return hideMapView;
    }

    public static void setHideMapView(boolean value) {
        hideMapView = value;
    }
}
