/*
 * Wraps one private SharedPreferences file. Each string getter reads its key with "" as the
 * default, and each setter writes with apply. The check response and its group list are kept as
 * raw JSON text, and getSavedPublishId parses one field out of the response. The version code key
 * is read two ways, as an int and as a string.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * What the regular (single-tenant) AJX hot update keeps between runs, in one preference file:
 * the bundle names and info, the engine version, the last update response with the state of its
 * unfinished groups, and the app version the bundles were set up for.
 */
public class NetworkUtil2 {
    public static final String PREFS = "ajx_diff_update";
    public static final String BUNDLE_NAMES = "ajx_bundle_names";
    public static final String BUNDLE_INFO = "ajx_bundle_info";
    public static final String ENGINE_VERSION = "ajx_engine_version";
    public static final String CHECK_RESPONSE = "last_check_update_response";
    public static final String CHECK_RESULT = "last_check_update_task";
    public static final String VERSION_CODE = "ajx_app_version_code";
    public static final String VERSION_NAME = "ajx_app_version_name";

    /**
     * Opened on every call; Android returns the same cached instance for one file name, so all
     * calls share one in-memory copy.
     */
    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    private static void put(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a getter right
        // after sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getBundleNames(Context context) {
        return get(context, BUNDLE_NAMES);
    }

    public static void setBundleNames(Context context, String names) {
        put(context, BUNDLE_NAMES, names);
    }

    public static String getBundleInfo(Context context) {
        return get(context, BUNDLE_INFO);
    }

    public static void setBundleInfo(Context context, String info) {
        put(context, BUNDLE_INFO, info);
    }

    public static void setEngineVersion(Context context, String version) {
        put(context, ENGINE_VERSION, version);
    }

    /** The last update response whose patches are being fetched. */
    public static String getSavedResponse(Context context) {
        return get(context, CHECK_RESPONSE);
    }

    public static void saveResponse(Context context, String response) {
        put(context, CHECK_RESPONSE, response);
    }

    public static void setCheckResponse(Context context, String response) {
        // Another name for saveResponse; both write the one key.
        saveResponse(context, response);
    }

    /** The unfinished groups of that response. */
    public static String getSavedGroups(Context context) {
        return get(context, CHECK_RESULT);
    }

    public static void saveGroups(Context context, String groups) {
        put(context, CHECK_RESULT, groups);
    }

    public static void setCheckResult(Context context, String groups) {
        // Another name for saveGroups; both write the one key.
        saveGroups(context, groups);
    }

    /** The publish order id of the saved response, or "". */
    public static String getSavedPublishId(Context context) {
        String response = getSavedResponse(context);
        // An empty or never-saved response gives "" without any parsing.
        if (TextUtils.isEmpty(response)) {
            return "";
        }
        try {
            // optString gives "" when the key is missing, and a number comes back as its text.
            return new JSONObject(response).optString("publishOrderId");
        } catch (Exception e) {
            return "";
        }
    }

    /** Throws ClassCastException when an older version saved the code as text. */
    public static int getSavedVersionCode(Context context) {
        return prefs(context).getInt(VERSION_CODE, 0);
    }

    public static String getSavedVersionString(Context context) {
        // Reads the same key as getSavedVersionCode, but as text with "0" as the default. It reads
        // correctly only when the value was stored as a string, and setSavedVersionCode stores an
        // int.
        return prefs(context).getString(VERSION_CODE, "0");
    }

    public static void setSavedVersionCode(Context context, int code) {
        // Stores an int, which getSavedVersionCode reads back.
        prefs(context).edit().putInt(VERSION_CODE, code).apply();
    }

    public static String getSavedVersionName(Context context) {
        return get(context, VERSION_NAME);
    }

    public static void setSavedVersionName(Context context, String name) {
        put(context, VERSION_NAME, name);
    }

    public static int getCurrentVersionCode() {
        // The current versions come from AppEnvUtils, not from this preference file.
        return AppEnvUtils.getAppVersionCode();
    }

    public static String getCurrentVersionName() {
        return AppEnvUtils.getAppVersionName();
    }
}
