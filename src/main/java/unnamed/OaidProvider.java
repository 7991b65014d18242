/*
 * Returns the device OAID through a lazily created OaidHelper, or null when the context is null or
 * the device is unsupported.
 */
package unnamed;

import android.content.Context;

public class OaidProvider implements OaidSource {
    public OaidHelper oaidHelper;
    public boolean initialized = false;
    public boolean supported = false;
    @Override
    public String getOaid(Context context) {

        if (context == null) {
            return null;
        }
        // Initialisation runs once; an init result other than 1 marks the device unsupported for
        // every later call, with no retry.
        if (!initialized) {
            oaidHelper = new OaidHelper();
            int result = oaidHelper.init(context, null);
            supported = (result == 1);
            initialized = true;
        }

        LogUtil3.logDebug("getOAID", "isSupported", supported);

        if (!supported) {
            return null;
        }

        if (oaidHelper.isSupported()) {
            return oaidHelper.getOaid();
        }
        return null;
    }
}
