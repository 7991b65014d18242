/*
 * A pair of calls: startKeepAlive begins keeping the process alive and stopKeepAlive ends it.
 */
package unnamed;

/**
 * Keeps the app's process alive while the main screen runs: a bound service with an ongoing
 * notification.
 */
public interface MainViewLifecycle {
    void startKeepAlive();

    void stopKeepAlive();
}
