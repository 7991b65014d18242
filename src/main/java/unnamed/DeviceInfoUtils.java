/*
 * Static helpers that answer device and app questions for the rest of the app. They fetch account
 * and config values from services through ServiceLocator2, gather SDK version strings, look up
 * running services and uids, check for root and emulators, and open pages by Intent. Several
 * checks cache their outcome in static fields (packageManagerClassName, appName, dialable,
 * rootState, emulatorScore), so the work runs once per process after it has produced a value.
 * canDialPhone relies on isEmulator and reports both results through AnalyticsExt. The initialized
 * and inBackground flags are static state that other code sets and reads.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.MapsInitializer;
import com.amap.api.services.core.SearchUtils;
import com.amap.sctx.SCTXConfig;
import com.amap.sctx.service.SCTXServiceManager;
import com.amap.sctx.service.interfaces.IAMapNaviService;
import com.valdevia.global.AMapAppGlobal;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;

public class DeviceInfoUtils {
    /**
     * Null until canDialPhone has stored a verdict; it stays null while permissions are missing.
     */
    public static Boolean dialable;
    public static String defaultKey = "dddyyd";
    /**
     * -1 means not yet checked; isRooted stores 1 or 0 and afterwards answers from this value
     * alone.
     */
    public static int rootState = -1;
    /**
     * -1 means not yet computed; otherwise it holds the score isEmulator compared against 3.
     */
    public static int emulatorScore = -1;
    public static String packageManagerClassName;
    public static boolean initialized;
    public static boolean inBackground;

    public static String appName;

    /**
     * Reads the private mPM field of the PackageManager by reflection and caches the class name of
     * its value. On any failure the error is logged and null is returned, and because the cache is
     * still empty the lookup is tried again on the next call.
     */
    public static String getPackageManagerClassName() {
        if (TextUtils.isEmpty(packageManagerClassName)) {
            try {
                Context app = AMapAppGlobal.getApplication();
                PackageManager pm = app.getPackageManager();
                Field field = pm.getClass().getDeclaredField("mPM");
                field.setAccessible(true);
                Object mpm = field.get(pm);
                packageManagerClassName = mpm.getClass().getName();
            } catch (Exception e) {
                Logger2.logStackTrace(e);
            }
        }
        return packageManagerClassName;
    }

    public static String getChannelId() {
        AccountSessionManager account = ServiceLocator2.getService(AccountSessionManager.class);
        return account.getChannelId();
    }

    /**
     * Reads serverHost from the save_mult_cp preference store, falling back to
     * ConfigValues.getDefaultConfigValue() when the key is absent.
     */
    public static String getServerHost() {
        PreferenceProvider prefManager = ServiceLocator2.getService(PreferenceProvider.class);
        return prefManager.get(StorageType.save_mult_cp.toString())
                .getString("serverHost", ConfigValues.getDefaultConfigValue());
    }

    /**
     * Any exception from the service lookup or from the account yields null instead of
     * propagating.
     */
    public static String getAppKey() {
        try {
            AccountSessionManager account = ServiceLocator2.getService(AccountSessionManager.class);
            return account.getAppKey();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Example: an app key of {"productId":"p1"} gives p1.
     */
    public static String getProductId() {
        String productId = getConfigValue("productId");
        return productId;
    }

    /**
     * The app key is itself parsed as a JSON object and the value is read from it. Any parse
     * failure, including a null app key, returns null, while a key missing from the JSON yields an
     * empty string from optString.
     */
    public static String getConfigValue(String key) {
        String appKey;
        try {
            appKey = getAppKey();
        } catch (Exception e) {
            return null;
        }
        JSONObject json;
        try {
            json = new JSONObject(appKey);
        } catch (Exception e) {
            return null;
        }
        return json.optString(key);
    }

    /**
     * Caches applicationInfo.name from the app's own PackageInfo; if the lookup fails the cache
     * stays null and the lookup is retried on the next call.
     */
    public static String getAppName() {
        if (TextUtils.isEmpty(appName)) {
            String pkgName = AMapAppGlobal.getApplication().getPackageName();
            PackageManager packageManager = AMapAppGlobal.getApplication().getPackageManager();
            PackageInfo packageInfo = null;
            try {
                packageInfo = packageManager.getPackageInfo(pkgName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                Logger2.logStackTrace(e);
            }
            if (packageInfo != null && packageInfo.applicationInfo != null) {
                appName = packageInfo.applicationInfo.name;
            }
        }
        return appName;
    }

    public static String getDeviceId() {
        AccountSessionManager account = ServiceLocator2.getService(AccountSessionManager.class);
        return account.getDeviceId();
    }

    public static String getUserId() {
        AccountSessionManager account = ServiceLocator2.getService(AccountSessionManager.class);
        return account.getUserId();
    }

    /**
     * desc:版本信息
     */
    public static String getVersionInfo() {
        // A failure at any step, such as a null service, stops the filling, and the JSON collected
        // up to that point is still returned.
        JSONObject jsonObject = new JSONObject();
        try {
            IAMapNaviService mAMapNaviService = SCTXServiceManager.getService(IAMapNaviService.class);
            jsonObject.put("SCTX", SCTXConfig.getVersion());
            jsonObject.put("SCTX_BV", SCTXConfig.getBuildVersion());
            jsonObject.put("Map", MapsInitializer.getVersion());
            jsonObject.put("Navi", mAMapNaviService.getVersion());
            jsonObject.put("Search", SearchUtils.getVersion());
            AlipayService alipayService = ServiceLocator2.getService(AlipayService.class);
            jsonObject.put("alipay", alipayService.getPayVersion());
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
        return jsonObject.toString();
    }

    /**
     * True when the eid stored in ConfigValues differs from the current account device id.
     */
    public static boolean isDeviceIdChanged() {
        return !ConfigValues.getEid().equals(getDeviceId());
    }

    public static String getPushToken() {
        AccountSessionManager account = ServiceLocator2.getService(AccountSessionManager.class);
        return account.getPushToken();
    }

    /**
     * Scans at most 200 running services and returns true on the first one whose uid matches; an
     * empty list gives false.
     */
    public static boolean isServiceRunning(Context mContext, int uid) {
        ActivityManager manager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServiceList = manager
                .getRunningServices(200);
        if (runningServiceList.size() > 0) {
            for (ActivityManager.RunningServiceInfo serviceInfo : runningServiceList) {
                if (uid == serviceInfo.uid) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns -1 both when the package cannot be found and on any other exception.
     */
    public static int getAppUid(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager
                    .getApplicationInfo(packageName, 0);
            if (applicationInfo != null) {
                return applicationInfo.uid;
            }
        } catch (Exception ex) {
            return -1;
        }
        return -1;
    }

    /**
     * 检查拨号 Intent 能否解析并上报结果，返回缓存的模拟器检测结果
     */
    public static boolean canDialPhone(Context context) {
        // The check runs only while dialable is null. b records whether some activity handles
        // ACTION_DIAL for a tel: URI and is only reported. The value kept and returned is the
        // emulator verdict, which is taken only when PermissionHelper says all permissions are
        // granted.
        if (dialable == null) {
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse("tel:123456"));
                intent.setAction(Intent.ACTION_DIAL);
                boolean b = intent.resolveActivity(context.getPackageManager()) != null;
                // Without all permissions, dialable stays null, the report carries "null", the
                // method returns false, and the whole check repeats on the next call.
                if (ServiceLocator2.getService(PermissionHelper.class).isAllGranted()) {
                    dialable = isEmulator();
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("actionCode", "111601002");
                    jsonObject.put("canResolveIntent", b + "");
                    jsonObject.put("isEmulator", dialable + "");
                } catch (Exception e) {
                    Logger2.logStackTrace(e);
                }
                AnalyticsExt.setKeyTime("native", "enterForeground", jsonObject.toString());
            } catch (Exception e) {
                // An exception anywhere in this block stores false, so the check never runs again.
                dialable = false;
            }
        }
        return Boolean.TRUE.equals(dialable);
    }

    /**
     * Tri-state cache: the file probe below runs only while rootState is -1.
     */
    public static boolean isRooted() {
        if (rootState == 1) {
            return true;
        } else if (rootState == 0) {
            return false;
        }

        // The device counts as rooted when an su file exists in any of these five directories; the
        // first hit stores 1 and returns true.
        String[] ssuPaths = {"/system/bin/", "/system/xbin/",
                "/system/sbin/", "/sbin/", "/vendor/bin/"};

        try {
            for (int i = 0; i < ssuPaths.length; i++) {
                String suPath = ssuPaths[i] + "su";
                File file = new File(suPath);
                if (file.exists()) {
                    rootState = 1;
                    return true;
                }
            }
        } catch (Throwable e) {
            Logger2.logStackTrace(e);
        }
        // Reached when no su file was found or when probing threw; either way the answer is cached
        // as not rooted.
        rootState = 0;
        return false;
    }

    /**
     * Opens the page for url through Navigator with an owner extra; jsonData, if given, is passed
     * in its String.valueOf form under ajxData.
     */
    public static void openPage(@NonNull String url, @Nullable Object jsonData) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        intent.putExtra("owner", "from_owner");
        if (jsonData != null) {
            intent.putExtra("ajxData", String.valueOf(jsonData));
        }
        Navigator.start(intent);
    }

    /**
     * Reads isAccessibilityEnable from cloud config with a default of false; any exception is
     * swallowed and also gives false.
     */
    public static boolean isAccessibilityEnabled() {
        boolean isEnabled = false;
        try {
            CloudConfigService configService = ServiceLocator2.getService(CloudConfigService.class);
            isEnabled = configService.getBoolean("isAccessibilityEnable", false);
        } catch (Exception e) {
        }
        return isEnabled;
    }

    public static boolean isFeatureEnabled() {
        AccountSessionManager accountManager = ServiceLocator2.getService(AccountSessionManager.class);
        return accountManager.isFeatureEnabled();
    }

    /**
     * Computed once. Each of seven Build fields that matches one of its listed patterns adds 1,
     * and a matching GL vendor string adds 10. The verdict is score > 3. Three build hits (say
     * PRODUCT, DEVICE and FINGERPRINT) give false, a fourth such as HARDWARE gives true, and the
     * GL match alone (10) is enough.
     */
    public static boolean isEmulator() {
        if (emulatorScore < 0) {
            int score = 0;
            String key;

            //检测常见模拟器特征
            key = Build.PRODUCT;
            if (key.contains("sdk") || key.contains("Andy") || key.contains("ttVM_Hdragon") || key.contains("google_sdk")
                    || key.contains("Droid4X") || key.contains("nox") || key.contains("sdk_x86") || key.contains("sdk_google")
                    || key.contains("vbox86p"))
                score++;

            key = Build.MANUFACTURER;
            if ("unknown".equals(key) || "Genymotion".equals(key) || key.contains("Andy") || key.contains("MIT")
                    || key.contains("nox") || key.contains("TiantianVM"))
                score++;

            key = Build.BRAND;
            if ("generic".equals(key) || "generic_x86".equals(key) || "TTVM".equals(key) || key.contains("Andy"))
                score++;

            key = Build.DEVICE;
            if (key.contains("generic") || key.contains("generic_x86") || key.contains("Andy") || key.contains("ttVM_Hdragon")
                    || key.contains("Droid4X") || key.contains("nox") || key.contains("generic_x86_64")
                    || key.contains("vbox86p"))
                score++;

            key = Build.MODEL;
            if ("sdk".equals(key) || "google_sdk".equals(key) || key.contains("Droid4X") || key.contains("TiantianVM")
                    || key.contains("Andy") || "Android SDK built for x86_64".equals(key) || "Android SDK built for x86".equals(key))
                score++;

            key = Build.HARDWARE;
            if ("goldfish".equals(key) || "vbox86".equals(key) || key.contains("nox") || key.contains("ttVM_x86"))
                score++;

            key = Build.FINGERPRINT;
            if (key.contains("generic/sdk/generic") || key.contains("generic_x86/sdk_x86/generic_x86")
                    || key.contains("Andy") || key.contains("ttVM_Hdragon") || key.contains("generic_x86_64")
                    || key.contains("generic/google_sdk/generic") || key.contains("vbox86p")
                    || key.contains("generic/vbox86p/vbox86p"))
                score++;

            try {
                // A null vendor or any exception adds nothing; an exception is logged and the
                // score from the Build fields is kept.
                String vendor = GLES20.glGetString(GLES20.GL_VENDOR);
                if (vendor != null) {
                    if (vendor.contains("Bluestacks") || vendor.contains("Translator"))
                        score += 10;
                }
            } catch (Exception e) {
                Logger2.logStackTrace(e);
            }
            // Cached even when 0, since only a negative value triggers recomputation.
            emulatorScore = score;
        }
        return emulatorScore > 3;
    }

    /**
     * Both mode checks always return false.
     */
    public static boolean isCompatibilityMode() {
        return false;
    }

    public static boolean isLegacyMode() {
        return false;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setInitialized(boolean value) {
        initialized = value;
    }

    public static boolean isInBackground() {
        return inBackground;
    }

    public static void setInBackground(boolean inBackground) {
        DeviceInfoUtils.inBackground = inBackground;
    }
}
