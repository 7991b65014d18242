package unnamed;

/**
 * The common type of the lifecycle listeners (LifecycleListener, StateListener2, WebLoadListener).
 */
public interface Listener {
}
