/*
 * Reads the offline-H5 switches on demand. Every getter calls config(), which fetches the cloud
 * string through ServiceLocator2 and parses it again, so the switches follow the current config
 * with no caching. A missing service, an empty value or a parse error gives an empty object, so
 * each switch reads 0 and the map URL reads "".
 */
package com.valdevia.widget.webview;

import android.text.TextUtils;

import org.json.JSONObject;

import unnamed.CloudConfigService;
import unnamed.Logger2;
import unnamed.ServiceLocator2;
import unnamed.TtsEngineListener;

/**
 * The switches of the H5 offline pages, from the cloud config "nativeDepend" (stored as
 * "ajx_cloud_nativeDepend"), its "webview_ab" (a JSON object or its text): the
 * map page's url ("mapUrl"), serving common resources ("common"), offline packages ("offline")
 * and preloading page resources on Wi-Fi ("wifiPreload"), each on when 1. A missing or
 * unreadable config turns everything off.
 */
public final class WebViewAB {
    /**
     * The only instance, since the constructor is private.
     */
    public static final WebViewAB INSTANCE = new WebViewAB();
    /** The request service's network type for Wi-Fi. */
    private static final int NETWORK_WIFI = 4;

    private WebViewAB() {
    }

    public String getMapUrl() {
        return config().optString("mapUrl", "");
    }

    public boolean isCommonEnabled() {
        return config().optInt("common", 0) == 1;
    }

    public boolean isOfflineEnabled() {
        return config().optInt("offline", 0) == 1;
    }

    /** Preloading H5 resources ("wifiPreload" 1): done only while on Wi-Fi. */
    public static boolean wifiPreload() {
        if (config().optInt("wifiPreload", 0) != 1) {
            return false;
        }
        // No network service means no preload.
        TtsEngineListener network = ServiceLocator2.getService(TtsEngineListener.class);
        return network != null && network.getNetworkType() == NETWORK_WIFI;
    }

    private static JSONObject config() {
        try {
            CloudConfigService cloud = ServiceLocator2.getService(CloudConfigService.class);
            // An empty default keeps the parse from running when the key is unset.
            String value = cloud == null ? null : cloud.getString("ajx_cloud_nativeDepend", "");
            if (!TextUtils.isEmpty(value)) {
                // Parses twice: first the stored value, then its "webview_ab" entry. optString
                // returns an object's JSON text, and a missing entry gives "{}", which means all
                // switches off.
                return new JSONObject(new JSONObject(value).optString("webview_ab", "{}"));
            }
        } catch (Exception e) {
            // Any failure is logged and falls through to the empty object below.
            Logger2.logStackTrace(e);
        }
        return new JSONObject();
    }
}
