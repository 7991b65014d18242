// Stand-in for the Amap map SDK's (obfuscated) key reader y22: o00o0o0o gives the app's Amap
// API key, which the SDK takes from the manifest meta-data "com.amap.api.v2.apikey".
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class y22 {
    private y22() {
    }

    /** The key, or "" when the manifest sets none. */
    public static String o00o0o0o(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String key = info.metaData != null ? info.metaData.getString("com.amap.api.v2.apikey") : null;
            return key != null ? key : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
