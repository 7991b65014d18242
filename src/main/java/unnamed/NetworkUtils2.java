/*
 * Gathers network facts for crash logs. The type and availability come from NetworkUtils' cached
 * state, and the operator name straight from TelephonyManager.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Network facts for crash logs: operator name, network type id and whether a network is up.
 */
public class NetworkUtils2 {
    /**
     * @return the mobile operator's name, or "" when unknown
     */
    public String getOperatorName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        // Both a missing telephony service and a null name give "".
        return name == null ? "" : name;
    }

    public static int checkNetwork(Context context) {
        return NetworkUtils.getNetworkTypeId(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        // UNKNOWN counts as available; only NONE gives false.
        return NetworkUtils.current(context) != NetworkType.NONE;
    }
}
