/*
 * A callback with two outcomes; a cancelled login may come through cancel() or through
 * finish(true).
 */
package unnamed;

/**
 * Waits for a login started from the app: told it was cancelled, or that it finished (with whether
 * the user cancelled it).
 */
public interface LoginCallback {
    void cancel();

    void finish(boolean isCancelled);
}
