/*
 * Reads the app's own PackageInfo from the package manager on every call and takes the version
 * from it, returning fallbacks instead of errors.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.valdevia.global.AMapAppGlobal;

/**
 * The installed app's version, read from its package.
 */
public class AppEnvUtils {
    public static String getAppVersionName() {
        PackageInfo info = packageInfo();
        // Returns empty text when the package info or its version name is missing.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getAppVersionCode() {
        PackageInfo info = packageInfo();
        // The long version code is cut to an int; the result is 0 when the package info is
        // missing.
        return info == null ? 0 : (int) info.getLongVersionCode();
    }

    private static PackageInfo packageInfo() {
        Context context = AMapAppGlobal.getApplication();
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
