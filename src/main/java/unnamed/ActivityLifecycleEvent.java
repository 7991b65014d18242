/*
 * Declared in the order the stages happen, with Create first and Destroy last.
 */
package unnamed;

/**
 * The lifecycle events of a ComponentActivity.
 */
public enum ActivityLifecycleEvent {
    Create,
    Start,
    Resume,
    Pause,
    Stop,
    Destroy
}
