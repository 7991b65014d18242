/*
 * NetworkRequestService wraps each engine listener in one of these to register it with
 * NetworkMonitor.
 */
package unnamed;

/**
 * Told by NetworkMonitor when the network type, APN or Wi-Fi SSID changes.
 */
public interface NetworkChangeListener {
    void onNetworkChanged(NetworkType networkType);
}
