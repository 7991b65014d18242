/*
 * Stores, in a private SharedPreferences file, the app version the AJX cache was built for and
 * whether a custom base dir was set. markChecked writes these values once. shouldClearCache
 * compares the stored version with the current one and then stores the current one, so it reports
 * each version change only once.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the AJX bundle cache belongs to another build of the app: a local start records the app
 * version (and whether a custom base dir is in use) the cache is made for; a later build finds a
 * different version and clears the cache.
 */
public class CacheChecker {
    public static final String PREFS = "ajx_cache_check";
    public static final String KEY_VERSION = "cache_version_code";
    public static final String KEY_CUSTOM = "custom_cache";

    private static SharedPreferences prefs() {
        Context context = AjxBundleManager.getInstance().context;
        // Until AjxBundleManager has a context there are no preferences, and both queries then
        // answer false.
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Records the build the cache is made for, the first time only. */
    public static void markChecked(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains(KEY_VERSION)) {
            prefs.edit()
                    .putInt(KEY_VERSION, AppEnvUtils.getAppVersionCode())
                    .putBoolean(KEY_CUSTOM, AjxBundleManager.getInstance().customBaseDir != null)
                    .apply();
        }
    }

    /** The cache was made for another build; the record then moves to this build. */
    public static boolean shouldClearCache() {
        SharedPreferences prefs = prefs();
        if (prefs == null || !prefs.contains(KEY_VERSION)) {
            return false;
        }
        int current = AppEnvUtils.getAppVersionCode();
        // For example, a stored 100 with a current 101 returns true and stores 101, so the next
        // call returns false.
        if (prefs.getInt(KEY_VERSION, current) == current) {
            return false;
        }
        // Only the version is rewritten; the custom-dir flag keeps the value it was first given.
        prefs.edit().putInt(KEY_VERSION, current).apply();
        return true;
    }

    /** The cache was made with a custom base dir. */
    public static boolean hasCustomCache() {
        SharedPreferences prefs = prefs();
        return prefs != null && prefs.getBoolean(KEY_CUSTOM, false);
    }
}
