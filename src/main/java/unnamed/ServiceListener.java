/*
 * Callback pair keyed by the service's class: a named event, or new data passed as text.
 */
package unnamed;

/**
 * Receives the events and data updates of services that EventDispatcher dispatches.
 */
public interface ServiceListener extends BaseListener {
    void onServiceEvent(Class<?> serviceClass, String eventName);

    void onServiceUpdate(Class<?> serviceClass, String data);
}
