package com.valdevia.widget.webview;

import android.text.TextUtils;

import org.json.JSONObject;

import unnamed.CloudConfigService;
import unnamed.Logger2;
import unnamed.ServiceLocator2;

/**
 * The switches of the H5 offline pages, from the cloud config "webview_ab" (a JSON object): the
 * map page's url ("mapUrl"), serving common resources ("common") and offline packages
 * ("offline"), each on when 1. A missing or unreadable config turns everything off.
 */
public final class WebViewAB {
    public static final WebViewAB INSTANCE = new WebViewAB();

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

    private static JSONObject config() {
        try {
            CloudConfigService cloud = ServiceLocator2.getService(CloudConfigService.class);
            String value = cloud == null ? null : cloud.getString("webview_ab", "");
            if (!TextUtils.isEmpty(value)) {
                return new JSONObject(value);
            }
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
        return new JSONObject();
    }
}
