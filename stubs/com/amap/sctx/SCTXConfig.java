// Stand-in for the SCTX (ride-sharing trip) SDK's SCTXConfig (com.amap.sctx.SCTXConfig): SDK
// version strings and the device id. The stand-in's id is a random one kept in the app's
// preferences, in the SDK's "key#adiu" form.
package com.amap.sctx;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class SCTXConfig {
    public static final String VERSION = "0.0.0-standin";
    private static final String PREFS = "sctx_config_standin";
    private static volatile String adiu = "";
    private static volatile boolean keepAliveEnable;

    private SCTXConfig() {
    }

    public static String getVersion() {
        return VERSION;
    }

    public static String getBuildVersion() {
        return VERSION;
    }

    public static synchronized String getDeviceId(Context context) {
        if (adiu.isEmpty() && context != null) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String id = prefs.getString("adiu", null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("adiu", id).apply();
            }
            adiu = id;
        }
        return adiu.isEmpty() ? "" : adiu.substring(0, 8) + "#" + adiu;
    }

    public static String getAdiu() {
        return adiu;
    }

    public static void setKeepAliveEnable(boolean enable) {
        keepAliveEnable = enable;
    }

    public static boolean isKeepAliveEnable() {
        return keepAliveEnable;
    }
}
