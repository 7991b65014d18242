/*
 * Supplies the OAID through OaidHelper, returning null for a null context or when the helper
 * reports no support; the support check is logged first.
 */
package unnamed;

import android.content.Context;

public class OaidProvider2 implements OaidSource {
    @Override
    public String getOaid(Context context) {
        if (context == null) {
            return null;
        }
        // 检测是否支持OAID
        boolean isSupported = OaidHelper.isSupported();
        LogUtil3.logDebug("getOAID", "isSupported", isSupported);
        if (!isSupported) {
            return null;
        }
        return OaidHelper.getOaid(context);
    }
}
