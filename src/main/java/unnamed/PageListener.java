/*
 * A pair of callbacks for page and activity events, each given as the class involved and an event
 * name.
 */
package unnamed;

/**
 * Receives the events of pages and activities that EventDispatcher dispatches, by class and event name.
 */
public interface PageListener extends BaseListener {
    void onPageEvent(Class<?> pageClass, String eventName);

    void onActivityEvent(Class<?> activityClass, String eventName);
}
