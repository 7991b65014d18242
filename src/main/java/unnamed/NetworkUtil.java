/*
 * Asks Android's ConnectivityManager about the active network on every call and names it in one of
 * four words. It does not use NetworkMonitor's cached state.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valdevia.global.AMapAppGlobal;

/**
 * The current network type: "wifi", "mobile", "other" or "none".
 */
public final class NetworkUtil {
    private NetworkUtil() {
    }

    @SuppressWarnings("deprecation")
    public static String getNetworkType() {
        Context context = AMapAppGlobal.getApplication();
        // Before the application object is set, this reports "none" rather than failing.
        if (context == null) {
            return "none";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not yet connected also counts as "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            // Every type other than Wi-Fi and mobile, such as Ethernet or Bluetooth, lands here.
            default:
                return "other";
        }
    }
}
