/*
 * Callback for a request outcome: success flag and user-cancel flag.
 */
package unnamed;

/**
 * Told whether a request succeeded and whether the user cancelled it.
 */
public interface ResultCallback2 {
    void onResult(boolean success, boolean cancelled);
}
