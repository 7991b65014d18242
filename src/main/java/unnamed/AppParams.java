/*
 * Holds an app's launch configuration as a string map parsed from JSON, plus a synchronized store
 * for values set at runtime. fromJson turns a JSON object into the map, and the constructor adds a
 * derived "dibv" entry before anything reads it. Config keys such as apiHost, terminalId and the
 * debug flags come from the map. Token, channel, changeHost and the privacy flag come only from
 * the store, so they keep their defaults until putValue sets them.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppParams {

    /**
     * The constructor keeps the caller's map itself and writes into it, so that map must be
     * mutable.
     */
    public final Map<String, String> params;
    public final ParamStore store = new ParamStore();

    public AppParams(Map<String, String> params) {
        this.params = params;
        //dibv需要从versionName来取值。以20.8.13为例，dibv=13。
        String versionName = params.get("versionName");
        if (versionName != null) {
            // Takes the text after the last dot; a name with no dot gives lastIndexOf -1, so the
            // whole versionName becomes dibv.
            String dibv = versionName.substring(versionName.lastIndexOf(".") + 1);
            params.put("dibv", dibv);
        }
    }

    public static AppParams fromJson(String jsonStr) {
        return new AppParams(AppParams.parseParams(jsonStr));
    }

    public static Map<String, String> parseParams(String jsonStr) {
        Map<String, String> result = new HashMap<>(20);
        // Null or empty input yields an empty, still-mutable map rather than null.
        if (TextUtils.isEmpty(jsonStr)) {
            return result;
        }
        try {
            // Malformed JSON makes this constructor throw; the exception is swallowed, so the
            // caller gets an empty map.
            JSONObject json = new JSONObject(jsonStr);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                // optString stores every value as text, so numbers and booleans arrive as strings
                // such as "1" or "true".
                result.put(next, json.optString(next));
            }
        } catch (JSONException ignored) {
        }
        return result;
    }

    public String getParam(String key) {
        return params.get(key);
    }

    public String getString(String key) {
        return getParam(key);
    }

    public String getString(String key, String defaultValue) {
        String value = getParam(key);
        return value != null ? value : defaultValue;
    }

    public String getHostTravel() {
        return getParam("hostTravel");
    }

    /** The app's server: the stored "serverHost", else the config's API host. */
    public String getBaseUrl() {
        return ServiceConfig.INSTANCE.getServerHost();
    }

    public String getLivenessConfig() {
        return getParam("livenessConfig");
    }

    public String getToken() {
        return getOrDefault("token", "");
    }


    public String getApiHost() {
        if (isAjxDebug()) {
            // Only in AJX debug mode does a non-empty "changeHost" from the runtime store override
            // the configured host, and the same value also redirects getLogHost.
            String apiHost = getOrDefault("changeHost", "");
            if (!TextUtils.isEmpty(apiHost)) {
                return apiHost;
            }
        }
        return getParam("apiHost");
    }

    public String getLogHost() {
        if (isAjxDebug()) {
            String logHost = getOrDefault("changeHost", "");
            if (!TextUtils.isEmpty(logHost)) {
                return logHost;
            }
        }
        return getParam("logHost");
    }

    public String getAppLabel(Context context) {
        return context.getString(context.getApplicationInfo().labelRes);
    }

    public String getChannel() {
        // An empty or unset channel falls back to "app".
        String channel = getOrDefault("channel", "");
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        return "app";
    }

    public String getTerminalId() {
        // Any value other than "-1" is returned unchanged, including null when the key is absent.
        // Example: terminalId "-1", isOneApp "true" and isEtravelOneApp "true" give "8"; isOneApp
        // "false" gives "1" whatever the other flags are.
        String terminalId = getParam("terminalId");
        if (!"-1".equals(terminalId)) return terminalId;
        if ("true".equals(getParam("isOneApp"))) {
            if ("true".equals(getParam("isCruiseOneApp"))) {
                return "6";
            } else if ("true".equals(getParam("isEtravelOneApp"))) {
                return "8";
            }
            return "4";
        }
        return "1";
    }


    @IdRes
    public int getIconResId(Context context) {
        return context.getApplicationInfo().icon;
    }

    public void putValue(@NonNull String key, @Nullable Object value) {
        // Locking on store keeps a put from interleaving with the contains/get pair in
        // getOrDefault.
        synchronized (store) {
            store.put(key, value);
        }
    }

    public <T> T getOrDefault(String key, T defaultValue) {
        synchronized (store) {
            // The cast is unchecked, so a stored value of another type fails with
            // ClassCastException where the caller uses the result, not here.
            return store.contains(key) ? (T) store.get(key) : defaultValue;
        }
    }

    @ColorInt
    public int getColor(String name) {
        return ColorParser.parse(getParam(name));
    }

    public Drawable getAppDrawable(Context context) {
        return ContextCompat.getDrawable(context, context.getApplicationInfo().icon);
    }

    public boolean isDebug() {
        return Boolean.parseBoolean(getParam("isDebug"));
    }

    public boolean isAjxDebug() {
        // As with parseBoolean, only a case-insensitive "true" counts, and a missing key gives
        // false.
        return Boolean.valueOf(getParam("isAjxDebug"));
    }

    public boolean isBatteryCapacityEnabled() {
        return Boolean.parseBoolean(getParam("batteryCapacityEnabled"));
    }

    public boolean isAnyOneApp() {
        // True if any of the three flags is "true", unlike getTerminalId, which reads the cruise
        // and etravel flags only when isOneApp is set.
        return Boolean.parseBoolean(getParam("isOneApp"))
                || Boolean.parseBoolean(getParam("isCruiseOneApp"))
                || Boolean.parseBoolean(getParam("isEtravelOneApp"));
    }

    /**
     * The MD5 of the config as loaded (its keys and values, in key order).
     */
    public String getConfigMd5() {
        // Copying into a TreeMap makes the hash independent of HashMap iteration order; the
        // derived "dibv" entry is part of the hashed content.
        return Md5Utils.md5Hex(new JSONObject(new java.util.TreeMap<>(params)).toString());
    }

    public boolean isPrivacyAgreed() {
        // Returns false until putValue stores "isAgreePrivacy"; a stored value that is not a
        // Boolean fails the cast.
        return getOrDefault("isAgreePrivacy", Boolean.FALSE);
    }
}
