/*
 * Callback through which a change of network state reaches a listener.
 */
package unnamed;

/**
 * A listener the request service tells of network changes (setListener/removeListener).
 */
public interface EngineEventListener {
    void onNetworkChanged(NetworkState networkState);
}
