/*
 * Reads navigation switches and values from cloud configuration strings in CloudConfigService,
 * mostly JSON under "ajx_cloud_nativeDepend" and "ajx_cloud_nativeCloud", the latter with
 * sub-objects such as "COMMON" and "SCTX". Most getters fetch the string again on each call, parse
 * it with org.json, and fall back to a fixed default when the key is missing or parsing fails.
 * Most switches count as on only when the value is 1. The map-view optimize settings differ: their
 * JSON text is cached in a static field and mapped into OptConfig with Gson.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NaviCloudConfig {
    /**
     * Raw "mapViewNaviOptimize" JSON. getOptConfig fills it and reuses it while it is non-empty,
     * and nothing here clears it, so cloud changes made after a non-empty value is cached are not
     * seen.
     */
    public static String mapViewNaviOptimizeCache;

    /**
     * Defaults used when "uploadRoute" is missing. getUploadConfig never sets uploadDelayTime, so
     * it always stays 30.
     */
    public static class UploadConfig {
        public int yawThreshold = 10;
        public int uploadFailingRouteDelayTime = 30;
        public int uploadDelayTime = 30;
        public boolean isUploadNotCommonYawRoute = true;
        public boolean isUnFirstUpload = true;
    }

    public static boolean isTbtLogEnabled() {
        try {
            // An absent key yields "", which makes new JSONObject throw. That exception is caught
            // and logged, so the switch is off. Example: {"tbtLogEnable":1} gives true, while
            // {"tbtLogEnable":2} gives false.
            return new JSONObject(((CloudConfigService) ServiceLocator2
                    .getService(CloudConfigService.class))
                    .getString("ajx_cloud_nativeDepend", ""))
                    .optInt("tbtLogEnable", 0) == 1;
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
        return false;
    }

    public static boolean isTurnTipEnabled() {
        try {
            return new JSONObject(((CloudConfigService) ServiceLocator2
                    .getService(CloudConfigService.class))
                    .getString("ajx_cloud_nativeDepend", ""))
                    .optInt("turnTipEnable", 0) == 1;
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
        return false;
    }

    public static boolean isUploadLocationDetailEnabled() {
        try {
            String json = ((CloudConfigService) ServiceLocator2
                    .getService(CloudConfigService.class))
                    .getString("ajx_cloud_nativeDepend", "");
            // Checking for empty first means an absent config returns false without logging an
            // exception.
            return !TextUtils.isEmpty(json) && new JSONObject(json).optInt("isUploadLocationDetail", 0) == 1;
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
        return false;
    }

    public static boolean isTurnTipBitmapCacheEnabled() {
        try {
            return new JSONObject(((CloudConfigService) ServiceLocator2
                    .getService(CloudConfigService.class))
                    .getString("ajx_cloud_nativeDepend", ""))
                    .optInt("turnTipBitmapCache", 0) == 1;
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
        return false;
    }

    public static boolean isTachometerEnabled() {
        // Unlike most getters, the config fetch is outside the try, so only JSON parse errors are
        // caught.
        String json = ((CloudConfigService) ServiceLocator2
                .getService(CloudConfigService.class))
                .getString("ajx_cloud_Tachometer_Config", "");
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            return new JSONObject(json).optInt("sw", 0) == 1;
        } catch (Exception e) {
            Logger2.logStackTrace(e);
            return false;
        }
    }

    /**
     * Defaults to on when the config is missing or cannot be parsed. A parsed object without "sw"
     * still gives false through optInt's default 0.
     */
    public static boolean isNaviBackEnabled() {
        String json = ((CloudConfigService) ServiceLocator2
                .getService(CloudConfigService.class))
                .getString("ajx_cloud_naviBackConfig", "");
        if (TextUtils.isEmpty(json)) {
            return true;
        }
        try {
            return new JSONObject(json).optInt("sw", 0) == 1;
        } catch (Exception e) {
            Logger2.logStackTrace(e);
            return true;
        }
    }

    public static boolean isCancelOrderEnabled() {
        try {
            // Compared as text: optString turns a numeric 1 into "1", so both 1 and "1" enable it.
            // Failures here are not logged.
            return TextUtils.equals(new JSONObject(((CloudConfigService) ServiceLocator2
                    .getService(CloudConfigService.class))
                    .getString("ajx_cloud_nativeDepend", ""))
                    .optString("cancelOrderEnable"), "1");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Whether the script may run its own (DIY) navigation view: "supportDiyNavi" 1 in
     * "ajx_cloud_nativeDepend"; off when absent or unreadable.
     */
    public static boolean isSupportDiyNavi() {
        try {
            return new JSONObject(((CloudConfigService) ServiceLocator2
                    .getService(CloudConfigService.class))
                    .getString("ajx_cloud_nativeDepend", ""))
                    .optInt("supportDiyNavi", 0) == 1;
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
        return false;
    }

    public static boolean isSctxLongLinkEnabled() {
        try {
            JSONObject sctxConfig = new JSONObject(((CloudConfigService) ServiceLocator2
                    .getService(CloudConfigService.class))
                    .getString("ajx_cloud_nativeCloud", ""))
                    .optJSONObject("SCTX");
            // A missing "SCTX" object means the switch is off.
            return sctxConfig != null && sctxConfig.optInt("sctxLongLinkEnable", 0) == 1;
        } catch (Exception e) {
            Logger2.logStackTrace(e);
            return false;
        }
    }

    public static int getEtravelRemark() {
        try {
            // Unlike the switches, this defaults to 1, both when the key is missing and on
            // failure.
            return new JSONObject(((CloudConfigService) ServiceLocator2
                    .getService(CloudConfigService.class))
                    .getString("ajx_cloud_nativeDepend", ""))
                    .optInt("etravelRemark", 1);
        } catch (Exception e) {
            Logger2.logStackTrace(e);
            return 1;
        }
    }

    public static int getEtaMode() {
        try {
            JSONObject commonConfig = new JSONObject(((CloudConfigService) ServiceLocator2
                    .getService(CloudConfigService.class))
                    .getString("ajx_cloud_nativeCloud", ""))
                    .optJSONObject("COMMON");
            // A missing "COMMON" object or "etaMode" key gives mode 0.
            return commonConfig != null ? commonConfig.optInt("etaMode", 0) : 0;
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
        return 0;
    }

    public static boolean isAudioInQueueEnabled() {
        try {
            JSONObject commonConfig = new JSONObject(((CloudConfigService) ServiceLocator2
                    .getService(CloudConfigService.class))
                    .getString("ajx_cloud_nativeCloud", ""))
                    .optJSONObject("COMMON");
            return commonConfig != null && commonConfig.optInt("isAudioInQueue", 0) == 1;
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
        return false;
    }

    public static UploadConfig getUploadConfig() {
        UploadConfig config = new UploadConfig();
        try {
            // optString also returns a nested object as its JSON text, so "uploadRoute" may be
            // either a JSON string or an object; that text is then parsed a second time.
            String routeConfig = new JSONObject(((CloudConfigService) ServiceLocator2
                    .getService(CloudConfigService.class))
                    .getString("ajx_cloud_nativeDepend", ""))
                    .optString("uploadRoute");
            if (!TextUtils.isEmpty(routeConfig)) {
                JSONObject configJson = new JSONObject(routeConfig);
                // Each key falls back to the same default as UploadConfig. For example,
                // {"yawThreshold":20} sets only the threshold to 20 and leaves the rest at their
                // defaults.
                config.uploadFailingRouteDelayTime = configJson.optInt("uploadFailingRouteDelayTime", 30);
                config.yawThreshold = configJson.optInt("yawThreshold", 10);
                config.isUploadNotCommonYawRoute = configJson.optInt("isUploadNotCommonYawRoute", 1) == 1;
                config.isUnFirstUpload = configJson.optInt("isUnFirstUpload", 1) == 1;
            }
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
        return config;
    }

    public static String getAMapNaviCustomCloudContent() {
        String content = "";
        try {
            JSONObject cloudConfig = new JSONObject(((CloudConfigService) ServiceLocator2
                    .getService(CloudConfigService.class))
                    .getString("ajx_cloud_nativeCloud", ""))
                    .optJSONObject("AMapNaviCustomCloud");
            // Without an "AMapNaviCustomCloud" object, the result stays "".
            if (cloudConfig != null) {
                content = cloudConfig.optString("cloudContent", "");
            }
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
        return content;
    }

    public static class OptConfig {
        @SerializedName("optConfig_Android")
        public MapViewOptConfig optConfigAndroid;

        public static class MapViewOptConfig {
            @SerializedName("showMapViewSwitch")
            public int showMapViewSwitch;
            @SerializedName("initOrderMapZoomLevel")
            public float initOrderMapZoomLevel;
        }
    }

    public static boolean isDriveGuideAnimationEnabled() {
        try {
            // optBoolean accepts true or the string "true"; a numeric 1 stays false.
            return new JSONObject(((CloudConfigService) ServiceLocator2
                    .getService(CloudConfigService.class))
                    .getString("ajx_cloud_nativeDepend", "")).optBoolean("showDriveGuideAnimation", false);
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
        return false;
    }

    @Nullable
    public static OptConfig getOptConfig() {
        // The config is read again on every call until a non-empty value has been cached.
        if (TextUtils.isEmpty(mapViewNaviOptimizeCache)) {
            try {
                mapViewNaviOptimizeCache = new JSONObject(((CloudConfigService) ServiceLocator2
                        .getService(CloudConfigService.class))
                        .getString("ajx_cloud_nativeDepend", ""))
                        .optString("mapViewNaviOptimize");
            } catch (Exception e) {
                // On a parse failure the cache is unchanged and is still passed to the Gson
                // conversion.
                return GsonUtil.fromJson(mapViewNaviOptimizeCache, OptConfig.class);
            }
        }
        return GsonUtil.fromJson(mapViewNaviOptimizeCache, OptConfig.class);
    }

    public static float getInitOrderMapZoomLevel() {
        OptConfig config = getOptConfig();
        if (config != null && config.optConfigAndroid != null) {
            return config.optConfigAndroid.initOrderMapZoomLevel;
        }
        // -1 means no zoom level is configured.
        return -1;
    }

    public static boolean isMapViewSwitchEnabled() {
        OptConfig config = getOptConfig();
        return config != null && config.optConfigAndroid != null && config.optConfigAndroid.showMapViewSwitch == 1;
    }

    public static int getHighYawTipsDistance() {
        try {
            JSONObject commonConfig = new JSONObject(((CloudConfigService) ServiceLocator2
                    .getService(CloudConfigService.class))
                    .getString("ajx_cloud_nativeCloud", ""))
                    .optJSONObject("COMMON");
            // A missing "COMMON" object or key gives 10.
            return commonConfig != null ? commonConfig.optInt("highYawTipsDistance", 10) : 10;
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
        return 10;
    }

    public static boolean isSdkDebugEnabled() {
        boolean enabled = false;
        try {
            JSONArray debugSwitches = new JSONObject(((CloudConfigService) ServiceLocator2
                    .getService(CloudConfigService.class))
                    .getString("ajx_cloud_nativeCloud", ""))
                    .optJSONArray("sdkDebugSW");
            // A missing "sdkDebugSW" array means debug is off.
            if (debugSwitches == null) {
                return false;
            }

            for (int i = 0; i < debugSwitches.length(); i++) {
                try {
                    // Any entry equal to the value from AppEnv.getAdiu2() turns debug on. A bad
                    // entry is logged and skipped, and the loop carries on.
                    if (AppEnv.getAdiu2().contentEquals(debugSwitches.get(i).toString())) {
                        enabled = true;
                    }
                } catch (JSONException e) {
                    Logger2.logStackTrace(e);
                }
            }
            return enabled;
        } catch (Exception e) {
            Logger2.logStackTrace(e);
            return enabled;
        }
    }

    public static int getAdCodeCacheExpireHour() {
        try {
            JSONObject commonConfig = new JSONObject(((CloudConfigService) ServiceLocator2
                    .getService(CloudConfigService.class))
                    .getString("ajx_cloud_nativeCloud", ""))
                    .optJSONObject("COMMON");
            // The default is 24 when the "COMMON" object or the key is missing, and also on
            // failure.
            return commonConfig != null ? commonConfig.optInt("adCodeCacheExpireHour", 24) : 24;
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
        return 24;
    }
}
