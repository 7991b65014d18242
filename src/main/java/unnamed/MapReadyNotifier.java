/*
 * A volatile flag that only ever goes from false to true. A repeated notifyReady sets the same
 * value, and nothing resets it.
 */
package unnamed;

/**
 * Marks the main map as ready. The map screen reports it when the map has loaded and again when it
 * restores its intent, so a report may come twice.
 */
public class MapReadyNotifier {
    public static final MapReadyNotifier instance = new MapReadyNotifier();
    public volatile boolean ready;

    public static MapReadyNotifier getInstance() {
        return instance;
    }

    public void notifyReady() {
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }
}
