/*
 * Events and updates name the view's class, so one listener can tell several view types apart.
 */
package unnamed;

/**
 * Receives the events and data updates of views that EventDispatcher dispatches.
 */
public interface ViewListener extends BaseListener {
    void onViewEvent(Class<?> viewClass, String eventName);

    void onViewUpdate(Class<?> viewClass, String data);
}
