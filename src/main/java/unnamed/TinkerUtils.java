/*
 * Static helpers that read the patch version from config, install state from the package manager,
 * and patch records from private preferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

/**
 * Install and patch facts for crash logs. Patch info records are JSON texts (see VersionInfo2)
 * kept in the "patch_info" preferences under keys such as VERSION_CURVERINFO.
 */
public class TinkerUtils {
    /**
     * @return the applied patch's version from the config ("patchVersion"), "" when none
     */
    public static String getPatchVersion(AppParams config) {
        return config.getOrDefault("patchVersion", "");
    }

    /**
     * @return whether the app has never been updated since it was installed
     */
    public static boolean isFreshInstall(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Equal install and update times mean no update has been installed; a failed lookup
            // reports false rather than throwing.
            return info.firstInstallTime == info.lastUpdateTime;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * @return the patch info record under the key, or null when there is none
     */
    public static VersionInfo2 loadPatchInfo(String key) {
        Context context = AppContextProvider.getContext();
        // Before the app context is available there is nothing to read, so null.
        if (context == null) {
            return null;
        }
        SharedPreferences sp = context.getSharedPreferences("patch_info", Context.MODE_PRIVATE);
        String json = sp.getString(key, null);
        // An absent key gives null without parsing; a present one is parsed by
        // VersionInfo2.fromJson.
        return json == null ? null : VersionInfo2.fromJson(json);
    }
}
