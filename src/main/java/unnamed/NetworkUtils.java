/*
 * Every method goes through current. It returns NetworkMonitor's cached type, refreshing it first
 * only when the monitor's receiver is not registered to keep it up to date.
 */
package unnamed;

import android.content.Context;

/**
 * The device's current network as the request parameters name it, read through NetworkMonitor.
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static NetworkType current(Context context) {
        // With a null context nothing is refreshed, and the last cached type is returned as it is.
        if (context != null && !NetworkMonitor.receiverRegistered) {
            NetworkMonitor.refreshNetworkState(context);
        }
        return NetworkMonitor.networkType;
    }

    /** "wifi", "4g", "3g", "2g", "unknown" or "none". */
    public static String getNetworkType(Context context) {
        return current(context).getLabel();
    }

    public static int getNetworkTypeId(Context context) {
        return current(context).getValue();
    }

    public static int getNetworkClass(Context context) {
        // Same value as getNetworkTypeId.
        return current(context).getValue();
    }
}
