/*
 * Contract for posting and withdrawing the app's single status-bar notice.
 */
package unnamed;

/**
 * The app's one status-bar notice (e.g. "app went to the background").
 */
public interface NotifyService {
    void show(String text);

    void cancel();
}
