/*
 * One method, called with the service's raw data text each time an answer arrives.
 */
package unnamed;

/**
 * Told of each domain-rule answer the lookup service gives (the raw "data" text).
 */
public interface SocketCallback {
    void callback(String socketResult);
}
