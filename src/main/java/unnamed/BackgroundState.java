/*
 * Created eagerly, once. The field is volatile, so a write on one thread is seen by reads on
 * others; it reads false until first set.
 */
package unnamed;

/**
 * Whether the app is in the background, as the main activity last reported.
 */
public final class BackgroundState {
    private static final BackgroundState INSTANCE = new BackgroundState();
    private volatile boolean inBackground = false;

    private BackgroundState() {
    }

    public static BackgroundState getInstance() {
        return INSTANCE;
    }

    public void setInBackground(boolean value) {
        inBackground = value;
    }

    public boolean isInBackground() {
        return inBackground;
    }
}
