/*
 * Gives the device's network operator name, and turns both a missing telephony service and an
 * empty name into null, so callers test for null only.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/** Reads the mobile carrier's name (Subject's device info "ca"). */
public final class ChannelReader {
    private ChannelReader() {
    }

    /** The network operator's name, or null when there is no telephony or no name. */
    public static String readCarrier(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony == null) {
            return null;
        }
        String name = telephony.getNetworkOperatorName();
        return TextUtils.isEmpty(name) ? null : name;
    }
}
