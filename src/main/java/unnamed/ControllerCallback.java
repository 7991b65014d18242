/*
 * A single no-argument notice; receivers re-read the state themselves.
 */
package unnamed;

/** Told by a LocationTask when its running state changes (TaskScheduler re-checks its tasks). */
public interface ControllerCallback {
    void onStateChanged();
}
