/*
 * Contract for passing named events on by the class of their source: pages and activities get only
 * events, while views and services get both events and data updates.
 */
package unnamed;

/**
 * Dispatches page, activity, view and service events and updates to the registered listeners.
 */
public interface EventDispatchApi {
    void dispatchPageEvent(Class<?> pageClass, String eventName);

    void dispatchActivityEvent(Class<?> activityClass, String eventName);

    void dispatchViewEvent(Class<?> viewClass, String eventName);

    void dispatchViewUpdate(Class<?> viewClass, String data);

    void dispatchServiceEvent(Class<?> serviceClass, String eventName);

    void dispatchServiceUpdate(Class<?> serviceClass, String data);
}
