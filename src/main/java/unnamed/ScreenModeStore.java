/*
 * Stores the detected screen render type in preferences, tied to the device brand and model.
 * getMode returns a cached value and loads it once under the class lock. loadMode first lets
 * checkFingerprint wipe the stored type when the fingerprint changed. It then reads the stored
 * code, or runs RenderTypeDetector and persists the result.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

/**
 * 屏幕模式偏好数据存取
 */
public class ScreenModeStore {

    private static final String KEY_SHARED_PREFS_FINGERPRINT = "sharped_screen_fp";
    private static final String KEY_SHARED_PREFS_RENDER_TYPE = "sharped_screen_dpt";

    public static final String screenFingerprint =
            Build.BRAND + ":" + Build.MODEL + "_2";

    public static volatile RenderType cachedMode = null;

    public static SharedPreferences getPrefs(Context ctx) {
        return ServiceLocator2.getService(PreferenceProvider.class).get(ctx.getPackageName());
    }

    public static RenderType getMode(Context ctx) {
        if (cachedMode == null) {
            synchronized (ScreenModeStore.class) {
                if (cachedMode == null) {
                    cachedMode = loadMode(ctx);
                }
            }
        }
        return cachedMode;
    }

    public static void checkFingerprint(Context ctx) {
        SharedPreferences prefs = getPrefs(ctx);
        String currentFingerprint = screenFingerprint;
        // A first run also lands here, since no fingerprint is stored yet; clearing cachedMode
        // makes the next getMode reload.
        if (!TextUtils.equals(prefs.getString(KEY_SHARED_PREFS_FINGERPRINT, null), currentFingerprint)) {
            SharedPreferences.Editor editor = prefs.edit();
            // 清除旧数据
            editor.remove(KEY_SHARED_PREFS_FINGERPRINT);
            editor.remove(KEY_SHARED_PREFS_RENDER_TYPE);
            editor.putString(KEY_SHARED_PREFS_FINGERPRINT, currentFingerprint);
            editor.apply();
            cachedMode = null;
        }
    }

    public static RenderType loadMode(Context ctx) {
        // 设备变化时清除旧的检测结果
        checkFingerprint(ctx);

        SharedPreferences preferences = getPrefs(ctx);

        // A stored code that fromCode does not recognize maps to NORMAL through the null check
        // below.
        if (preferences.contains(KEY_SHARED_PREFS_RENDER_TYPE)) {
            RenderType renderType = RenderType.fromCode(
                    preferences.getInt(KEY_SHARED_PREFS_RENDER_TYPE, 0));
            if (renderType == null) {
                renderType = RenderType.NORMAL;
            }
            cachedMode = renderType;
        } else {
            try {
                cachedMode = RenderTypeDetector.detect(ctx);
                preferences.edit().putInt(KEY_SHARED_PREFS_RENDER_TYPE, cachedMode.getCode()).apply();
            } catch (IllegalStateException e) {
                // A failed detection falls back to NORMAL without storing it, so the next load
                // detects again.
                cachedMode = RenderType.NORMAL;
            }
        }
        return cachedMode;
    }
}
