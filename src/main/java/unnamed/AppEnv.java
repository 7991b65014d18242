/*
 * Static store of app environment values: process name, device ids, version strings, channel,
 * session and start times, and an encoded source string. The process name, simple app name and
 * start time are computed on first use and cached in public static fields. resetSession clears the
 * two times so that getAppStartTime computes its value again. Device ids, config params and
 * network type come from service lookups on every call.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;

import com.valdevia.global.AMapAppGlobal;
import com.ut.device.UTDevice;

/**
 * app一些基本环境参数
 */
@SuppressLint("NewApi")
public class AppEnv {
    public static long sessionStartTime;
    public static long appStartTime;
    public static String processName;
    public static String encodedSource;
    public static String simpleAppName;

    /**
     * Caches the resolved name. An empty result falls back to "app", and a cached literal "null"
     * in any letter case is also reported as "app".
     */
    public static String getProcessName() {
        if (TextUtils.isEmpty(processName)) {
            processName = ProcessUtils.getProcessName(AMapAppGlobal.getApplication());
            if (TextUtils.isEmpty(processName)) {
                processName = "app";
            }
        }
        if (!"null".equalsIgnoreCase(processName))
            return processName;
        else {
            return "app";
        }

    }

    public static String getNetworkType() {
        return NetworkUtils.getNetworkType(AMapAppGlobal.getApplication());
    }

    public static String getDiu2() {
        return ServiceLocator2.getService(DeviceIdProvider.class).getDiu();
    }

    public static String getBizVersionCode() {
        return ServiceLocator2.getService(PreferenceProvider.class).get(StorageType.SharedPreferences.toString())
                .getString("bizVersionCode", "");
    }

    public static long getSessionStartTime() {
        return sessionStartTime;
    }

    public static String getAdiu2() {
        return ServiceLocator2.getService(DeviceIdProvider.class).getAdiu();
    }

    public static String getSdkVersionTag() {
        String sdkVersion = ServiceLocator2.getService(ModuleProvider.class).getMapStateProvider().getConfig()
                .getParam("sdkVersion");
        String sdkTypeStr = "ANDH";
        return sdkTypeStr + sdkVersion;
    }

    /**
     * A null value or "amap" clears the stored source; any other value is stored URI-encoded. An
     * exception is logged and leaves the previous value in place.
     */
    public static void setEncodedSource(String encodedSource) {
        try {
            if (encodedSource == null || "amap".equals(encodedSource)) {
                AppEnv.encodedSource = null;
            } else {
                AppEnv.encodedSource = Uri.encode(encodedSource, "UTF-8");
            }
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }

    }

    /**
     * Zeroing both times makes getAppStartTime compute the start time again on its next call.
     */
    public static synchronized void resetSession() {
        sessionStartTime = 0L;
        appStartTime = 0L;
    }

    /**
     * Drops everything from the last space, then keeps only the text after the last dot when a dot
     * appears after the first character. For example, "10.5.2 beta" becomes "10.5.2" and then "2".
     */
    public static String getSimpleAppName() {
        String verName = AppEnvUtils.getAppVersionName();
        int i = verName.lastIndexOf(32);
        if (i != -1) {
            verName = verName.substring(0, i);
        }
        if (verName.indexOf(".") > 0) {
            verName = verName.substring(verName.lastIndexOf(".") + 1);
        }
        return verName;
    }

    public static long getAppStartTime() {
        if (appStartTime == 0L) {
            // Subtracting the time elapsed since the process started from the current wall-clock
            // time gives the process start time in epoch millis. It is computed once until
            // resetSession runs.
            appStartTime = System.currentTimeMillis() - (android.os.SystemClock.elapsedRealtime() - android.os.Process.getStartElapsedRealtime());
        }
        return appStartTime;
    }

    public static String getChannel() {
        return VersionInfo.versionCode;
    }

    public static String getEid() {
        return ServiceLocator2.getService(ModuleProvider.class).getMapStateProvider().getConfig().getParam("eid");
    }

    public static String getUtdid() {
        return UTDevice.getUtdid(AMapAppGlobal.getApplication());
    }

    public static String getEncodedSource() {
        return encodedSource;
    }

    /**
     * Caches the result; an empty name falls back to "00".
     */
    public static String getSimpleAppNameOrDefault() {
        if (TextUtils.isEmpty(simpleAppName)) {
            simpleAppName = getSimpleAppName();
        }
        if(TextUtils.isEmpty(simpleAppName)) {
            simpleAppName="00";
        }
        return simpleAppName;
    }

    public static String getAppCode() {

        return "10880";
    }

}
