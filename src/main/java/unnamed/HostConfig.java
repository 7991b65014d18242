/*
 * Static helpers that resolve service hosts, app version data and environment parameters from the
 * app's config services. Host handling rewrites between a fixed domain literal and the root
 * domain, which is the last two labels of the default server host. resolveHost maps toward the
 * root domain when HostReplacer allows it and otherwise delegates to ErrorTracker.
 * replaceWithDefaultHost maps back, but only in compatibility mode with the cloud origin flag on.
 * buildEnvParams assembles a JSON environment description, preferring stored values when the
 * device id has changed. Cloud config reads fall back to defaults when data is missing or
 * malformed.
 */
package unnamed;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.autonavi.common.utils.RemotePackageConfig;
import com.valdevia.global.AMapAppGlobal;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public class HostConfig {


    /**
     * 过滤之后的地址
     */
    public static String resolveHost(String originHost) {
        // When replacement is enabled the fixed literal is swapped for the local root domain;
        // otherwise ErrorTracker.replaceDomain rewrites the URL.
        if (HostReplacer.isReplaceEnabled()) {
            return restoreLocalHost(originHost);
        }
        return encodeParam(originHost);
    }

    /**
     * 还原成原始域名
     */
    public static String restoreLocalHost(String configHost) {
        // A null or empty input is returned as is.
        if (TextUtils.isEmpty(configHost)) {
            return configHost;
        }
        String dc = "ridehail.example";
        // A host without the literal, or a root domain that can't be derived, leaves the input
        // unchanged; otherwise every occurrence is replaced.
        if (!configHost.contains(dc)) {
            return configHost;
        }
        String rootDomain = getRootDomain();

        if (TextUtils.isEmpty(rootDomain)) {
            return configHost;
        }
        return configHost.replace(dc, rootDomain);
    }

    /**
     * 获取主域名
     */
    public static String getRootDomain() {
        // Example: a default host of api.foo.com splits into three labels and yields foo.com; a
        // single-label host such as localhost yields an empty string.
        String[] split = Uri.parse(ConfigValues.getDefaultConfigValue()).getHost().split("\\.");
        int length = split.length;
        String rootDomain = "";
        if (length >= 2) {
            String secondary = split[length - 2];
            String top = split[length - 1];
            rootDomain = secondary + "." + top;
        }
        return rootDomain;
    }

    public static String encodeParam(String url) {
        return ServiceLocator2.getService(ErrorTracker.class).replaceDomain(url);
    }

    public static int getAppVersionCode() {
        // The buildNumber override must hold a decimal integer, since it is parsed with
        // Integer.valueOf; when it is empty, the installed package's versionCode is used.
        if (!TextUtils.isEmpty(VersionInfo.buildNumber)) {
            return Integer.valueOf(VersionInfo.buildNumber);
        } else {
            return AppVersionInfo.getInstance().versionCode;
        }
    }


    public static String getAppVersionName() {
        // A non-empty versionName override wins over the installed package's name.
        if (!TextUtils.isEmpty(VersionInfo.versionName)) {
            return VersionInfo.versionName;
        }
        return AppVersionInfo.getInstance().versionName;
    }



    @Nullable
    public static String getHostSwitchDomain() {
        // Gives the root domain only in compatibility mode with the origin flag on, and an empty
        // string otherwise, which turns replaceWithDefaultHost into a no-op.
        if (DeviceInfoUtils.isCompatibilityMode()) {
            if (isServerHostOrigin()) {
                String rootDomain = getRootDomain();
                return rootDomain;
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * 服务域名是否使用原始域名
     *
     * @return true 原始域名 false 主域名
     */
    public static boolean isServerHostOrigin() {
        boolean isOrigin = false;
        int orig = 0;
        try {
            // The switch config is stored as a JSON string inside the cloud JSON, so it is parsed
            // a second time.
            String configStr = ServiceLocator2.getService(CloudConfigService.class).getConfigString("ajx_cloud_nativeDepend","");
            JSONObject jsonObject = new JSONObject(configStr);
            String switchConfig = jsonObject.optString("serverHostSwithConfig");
            if (!TextUtils.isEmpty(switchConfig)) {
                JSONObject object = new JSONObject(switchConfig);
                //是否使用原始域名
                orig = object.optInt("serverHostSwitchOrigin", 0);
            }
        } catch (Exception e) {
            // Any parse failure counts the same as a stored 0.
            orig = 0;
        }
        // Only a non-zero serverHostSwitchOrigin turns the flag off; a missing, zero or
        // unparseable value gives true.
        if (orig == 0) {
            isOrigin = true;
        } else {
            isOrigin = false;
        }
        return isOrigin;
    }

    public static JSONObject buildEnvParams() {
        JSONObject envInfo = new JSONObject();
        JSONObject paramsSub = new JSONObject();
        try {
            // When the device id has changed, most fields come from the save_mult_cp preferences,
            // with current config values as their defaults.
            boolean isOneApp = DeviceInfoUtils.isDeviceIdChanged();
            if (isOneApp) {
                SharedPreferences sharedPreferences = ServiceLocator2.getService(PreferenceProvider.class).get(StorageType.save_mult_cp.toString());
                envInfo.put("eid", DeviceInfoUtils.getDeviceId());
                envInfo.put("eName", sharedPreferences.getString("ename", ConfigValues.getSdRoot()));
                envInfo.put("appName", sharedPreferences.getString("name", ConfigValues.getCurrentConfigValue()));
                envInfo.put("scheme", ConfigValues.getAppScheme());
                envInfo.put("serverHost", sharedPreferences.getString("serverHost", ConfigValues.getDefaultConfigValue()));
                envInfo.put("h5Host", sharedPreferences.getString("h5Host", HostConfig.getH5Host()));
                envInfo.put("connectionHost", sharedPreferences.getString("connectionHost", HostConfig.getConnectHost()));
                envInfo.put("env", ConfigValues.getEnv());
                envInfo.put("isDebug", false);
                envInfo.put("logRootPath", ConfigValues.getSdRoot());
                envInfo.put("isOneApp", DeviceInfoUtils.isFeatureEnabled());
                envInfo.put("cruiseOneApp", false);
                envInfo.put("etravelOneApp", false);
                // With the feature flag on, productId comes from preferences; otherwise it comes
                // from DeviceInfoUtils, with null mapped to an empty string.
                envInfo.put("productId", DeviceInfoUtils.isFeatureEnabled() ? sharedPreferences.getString("productId", "") : (DeviceInfoUtils.getProductId() != null ? DeviceInfoUtils.getProductId() : ""));
                envInfo.put("netRSAPublicKey", DeviceInfoUtils.getPushToken());
                envInfo.put("netSignSalt", DeviceInfoUtils.getChannelId());
                // rid is 2 when RemotePackageConfig.getType returns 0, and 1 otherwise.
                envInfo.put("rid", RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 0 ? 2 : 1);
            } else {
                envInfo.put("eid", ConfigValues.getEid());
                envInfo.put("eName", ConfigValues.getSdRoot());
                envInfo.put("appName", ConfigValues.getCurrentConfigValue());
                envInfo.put("scheme", ConfigValues.getAppScheme());
                envInfo.put("serverHost", ConfigValues.getDefaultConfigValue());
                envInfo.put("h5Host", HostConfig.getH5Host());
                envInfo.put("connectionHost", HostConfig.getConnectHost());
                envInfo.put("env", ConfigValues.getEnv());
                envInfo.put("isDebug", false);
                envInfo.put("logRootPath", ConfigValues.getSdRoot());
                envInfo.put("isOneApp", false);
                envInfo.put("productId", "");
                envInfo.put("netRSAPublicKey", HostConfig.getRsaPublicKey());
                envInfo.put("netSignSalt", HostConfig.getSignSalt());
                envInfo.put("rid", RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 0 ? 2 : 1);
            }
            // Added in both branches: the terminal id, plus OneAppParam, which always carries live
            // config values even when stored ones were used above.
            envInfo.put("terminal", ServiceLocator2.getService(ModuleProvider.class).getMapStateProvider().getConfig().getTerminalId());
            paramsSub.put("eid", ConfigValues.getEid());
            paramsSub.put("eName", ConfigValues.getSdRoot());
            paramsSub.put("appName", ConfigValues.getCurrentConfigValue());
            paramsSub.put("scheme", ConfigValues.getAppScheme());
            paramsSub.put("serverHost", ConfigValues.getDefaultConfigValue());
            paramsSub.put("h5Host", HostConfig.getH5Host());
            paramsSub.put("connectionHost", HostConfig.getConnectHost());
            paramsSub.put("env", ConfigValues.getEnv());
            paramsSub.put("isDebug", false);
            paramsSub.put("logRootPath", ConfigValues.getSdRoot());
            paramsSub.put("netRSAPublicKey", HostConfig.getRsaPublicKey());
            paramsSub.put("netSignSalt", HostConfig.getSignSalt());
            envInfo.put("OneAppParam", paramsSub);
            envInfo.put("H5Audio", HostConfig.getH5AudioEnable());
        } catch (JSONException e) {
            // A JSONException stops filling, and the object built so far is returned.
            Logger2.logStackTrace(e);
        }
        return envInfo;
    }

    /**
     * 将切换后的主域名替换为默认域名
     */
    public static String replaceWithDefaultHost(String host) {
        // Example: with root domain foo.com, api.foo.com becomes api followed by the fixed
        // literal; a null or empty host comes back unchanged.
        String hostDomain = getHostSwitchDomain();
        if (TextUtils.isEmpty(hostDomain)) {
            return host;
        }
        if (!TextUtils.isEmpty(hostDomain) && !TextUtils.isEmpty(host) && host.contains(hostDomain)) {
            host = host.replace(hostDomain, "ridehail.example");
        }
        return host;
    }

    /**
     * 驾驶员ID
     */
    public static String getDriverId() {
        String ret = "";
        try {

            // Login data is a JSON string under service_LoginData; a missing string, a missing
            // driver object or a missing id all give an empty string.
            String strLoginResult = ServiceLocator2.getService(PreferenceProvider.class).get("loginServiceData").
                    getString("service_LoginData", "");
            if (TextUtils.isEmpty(strLoginResult)) {
                return ret;
            }
            JSONObject jsonObject = new JSONObject(strLoginResult);
            if (jsonObject.has("driver")) {
                JSONObject driverObject = jsonObject.optJSONObject("driver");
                if (driverObject != null) {
                    ret = driverObject.optString("id", "");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * H5里面RSA公钥
     */
    public static String getRsaPublicKey() {
        // Both the RSA key and the sign salt are plain params of the current AppParams.
        AppParams manager = ServiceLocator2.getService(ModuleProvider.class).getMapStateProvider().getConfig();
        return manager.getParam("rsaPublicKey");
    }

    /**
     * H5里面RSA组合盐
     */
    public static String getSignSalt() {
        AppParams manager = ServiceLocator2.getService(ModuleProvider.class).getMapStateProvider().getConfig();
        return manager.getParam("signSalt");
    }

    /**
     * H5音频
     */
    public static int getH5AudioEnable() {
        int h5Audio = 1;
        try {
            // h5AudioEnable defaults to 1 for empty config, a missing key or any exception.
            String configStr = ServiceLocator2.getService(CloudConfigService.class).getConfigString("ajx_cloud_nativeDepend","");
            if (TextUtils.isEmpty(configStr)) {
                return 1;
            }
            JSONObject jsonObject = new JSONObject(configStr);
            h5Audio = jsonObject.optInt("h5AudioEnable", 1);
        } catch (Exception e) {
            h5Audio = 1;
            Logger2.logStackTrace(e);
        }
        return h5Audio;
    }


    /**
     * Singleton that the nested InstanceHolder creates on first use, reading versionCode and
     * versionName from PackageManager once.
     */
    public static class AppVersionInfo {
        public int versionCode;
        public String versionName = "";

        public static class InstanceHolder {
            public static final AppVersionInfo INSTANCE = new AppVersionInfo();

            public static AppVersionInfo getInstance() {
                return INSTANCE;
            }
        }

        /**
         * If the package isn't found, versionCode stays 0 and versionName stays empty.
         */
        private AppVersionInfo() {
            PackageManager pm = AMapAppGlobal.getApplication().getPackageManager();
            try {
                PackageInfo pi = pm.getPackageInfo(AMapAppGlobal.getApplication().getPackageName(), 0);
                if (pi != null) {
                    this.versionCode = pi.versionCode;
                    this.versionName = pi.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                Logger2.logStackTrace(e);
            }
        }

        public static AppVersionInfo getInstance() {
            return AppVersionInfo.InstanceHolder.getInstance();
        }
    }

    /**
     * H5 域名
     */
    public static String getH5Host() {
        // Both H5 and connect hosts are read from the current config's params, h5Host and
        // connectHost.
        AppContext provider = ServiceLocator2.getService(ModuleProvider.class).getMapStateProvider();
        String serverHost = provider.getConfig().getParam("h5Host");
        return serverHost;
    }

    /**
     * 连接线域名
     */
    public static String getConnectHost() {
        AppContext provider = ServiceLocator2.getService(ModuleProvider.class).getMapStateProvider();
        String serverHost = provider.getConfig().getParam("connectHost");
        return serverHost;

    }
}
