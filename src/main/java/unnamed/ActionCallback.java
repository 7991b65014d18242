/*
 * One callback carries both outcomes, so callers read success and cancellation together.
 */
package unnamed;

/**
 * Told whether an action succeeded and whether the user cancelled it.
 */
public interface ActionCallback {
    void onResult(boolean success, boolean cancelled);
}
