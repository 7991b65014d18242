/*
 * A single start notice that carries no ad data.
 */
package unnamed;

/**
 * Told by AdManager when a kept splash ad (show mode 2) has started.
 */
public interface AdController {
    void onStarted();
}
