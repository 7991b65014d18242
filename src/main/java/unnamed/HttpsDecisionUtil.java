/*
 * Decides whether network requests should use https and rewrites URLs to that scheme. A shared
 * singleton holds a volatile HttpsConfig whose switch is persisted in SharedPreferences through
 * SpHelper. load reads the stored switch and the app's target SDK into the config, and setEnabled
 * writes both the preference and the in-memory flag. isHttpsEnabled and shouldUseHttps then
 * evaluate the config, and setOverride can force https past every version check. Each accessor
 * recreates a default config if the field is null.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

public class HttpsDecisionUtil {
    private static final String KEY_HTTPS_CHANGE = "open_common";
    /**
     * key of the stored https switch
     */
    private static final String KEY_ENABLE_HTTPS = "a3";

    public volatile HttpsConfig config = new HttpsConfig();

    /**
     * Mutable decision state: a targetSdk of 0 means not yet read, enabledFlag defaults to on, and
     * forced bypasses every version check.
     */
    public static final class HttpsConfig {
        public int targetSdk = 0;
        public boolean enabledFlag = true;
        public boolean forced = false;

        public final void setForced(boolean force) {
            this.forced = force;
        }

        public final void setEnabledFlag(boolean flag) {
            this.enabledFlag = flag;
        }

        public final void readTargetSdk(Context context) {
            if (context == null) {
                return;
            }
            // Reads the target SDK only once; a value already above zero is kept.
            if (targetSdk <= 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT) {
                targetSdk = context.getApplicationContext().getApplicationInfo().targetSdkVersion;
            }
        }

        // https only when the system and, if the switch is on, the target SDK are at least Android P
        public final boolean isHttpsAllowed() {
            if (forced) {
                return true;
            }
            boolean https = true;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                https = true;
            } else {
                https = false;
            }
            // With the switch on, the target SDK must also reach P, and an unread target of 0 is
            // treated as P on such systems: on API 29 a targetSdk of 26 gives false, while 0 gives
            // true. With the switch off, API 28 or higher is enough.
            if(https && enabledFlag){
                https = false;
                int target = targetSdk;
                if (target <= 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        target = Build.VERSION_CODES.P;
                    }
                }
                if (target >= Build.VERSION_CODES.P) {
                    https = true;
                }
            }
            return https;
        }
    }


    public static final class InstanceHolder {
        public static HttpsDecisionUtil instance = new HttpsDecisionUtil();
    }

    public static HttpsDecisionUtil getInstance() {
        return InstanceHolder.instance;
    }

    public HttpsDecisionUtil() {
        new SpHelper("HttpsDecisionUtil");
    }

    public static boolean isKitKat() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT;
    }

    /**
     * get http url that is https enabled.
     *
     * @return result url
     */
    public static String toHttps(String url) {
        if (!TextUtils.isEmpty(url) && !url.startsWith("https")) {
            try {
                Uri uri = Uri.parse(url);
                Uri.Builder buidler = uri.buildUpon();
                buidler.scheme("https");
                String outUrl = buidler.build().toString();
                url = outUrl;
            } catch (Throwable ignored) {
            }
        }
        return url;
    }

    public void enable(Context context) {
        // Only persists the switch; the in-memory flag picks it up on the next load.
        saveOpenCommon(context, true);
     }



    public boolean shouldUseHttps(boolean forUi) {
        // API 19 exactly always gets plain http, even for UI requests; UI requests on other
        // versions always get https, and the rest follow the config.
        if (isKitKat()) {
            return false;
        }
        if (forUi) {
            return true;
        } else {
            return isHttpsEnabled();
        }
    }

    public static void saveOpenCommon(Context context, boolean enable) {
        SharedPreferences.Editor editor = SpHelper.getEditor(context, KEY_HTTPS_CHANGE);
        SpHelper.putBoolean(editor, KEY_ENABLE_HTTPS, enable);
        SpHelper.commit(editor);
    }

    public boolean isHttpsEnabled() {
        if (config == null) {
            config = new HttpsConfig();
        }
        return config.isHttpsAllowed();
    }

    public void setOverride(boolean force) {
        if (config == null) {
            config = new HttpsConfig();
        }
        config.setForced(force);
    }

    public final void setEnabled(Context context, boolean enable) {
        if (config == null) {
            config = new HttpsConfig();
        }
        saveOpenCommon(context, enable);
        config.setEnabledFlag(enable);
    }

    public void load(Context context) {
        if (config == null) {
            config = new HttpsConfig();
        }
        // A missing preference defaults to enabled.
        this.config.setEnabledFlag(SpHelper.getBoolean(context, KEY_HTTPS_CHANGE, KEY_ENABLE_HTTPS, true));
        config.readTargetSdk(context);
        ContextService.get(context).init();
    }
}
