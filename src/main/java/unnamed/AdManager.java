/*
 * Drives the start-up ad flow and offers static shortcuts to services fetched from
 * ServiceLocator2. start() parses and prepares the ad plan, picks a handler by the plan's offset
 * and header count, records a show event, syncs cached splash files and reports the operation id.
 * Handlers report back through startCallback, which forwards only the first result to adCallback.
 * Only the handler built for offset 2 is kept in currentAdHandler, and only that handler gets
 * onResume and onPause.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {
    public Activity activity;
    public FrameLayout adContainer;
    public StatusCallback adCallback;
    public AdController adController;
    /**
     * Set when the first start result is forwarded and never reset, so one instance reports a
     * single result to adCallback.
     */
    public boolean hasAppStarted = false;
    /**
     * Assigned only in the offset 2 branch of start(); it stays null otherwise, which the
     * lifecycle methods check for.
     */
    public SingleAdHandler currentAdHandler;

    public AdManager(Activity activity, FrameLayout adContainer, StatusCallback adCallback, AdController adController) {
        this.activity = activity;
        this.adCallback = adCallback;
        this.adContainer = adContainer;
        this.adController = adController;
    }

    public static void showMessage(String msg) {
        ServiceLocator2.getService(ToastApi.class).showText(msg);
    }

    /**
     * Appends content in parentheses only when it is non-empty. For example, tag "load" with
     * content "ok" becomes "load  (ok)", which is then logged under "paas.main" and "native".
     */
    public static void logDebug(String tag, String content) {
        if (!TextUtils.isEmpty(content)) {
            tag = tag + "  (" + content + ")";
        }
        ServiceLocator2.getService(LogService.class).debug("paas.main", "native", tag);
    }

    public static boolean isDebugMode() {
        return ServiceLocator2.getService(ModuleProvider.class).getMapStateProvider().getConfig().isAjxDebug();
    }

    public static String getConfigString(String key) {
        return ServiceLocator2.getService(ModuleProvider.class).getMapStateProvider().getConfig().getParam(key);
    }

    public static Context getAppContext() {
        return ServiceLocator2.getService(ModuleProvider.class).getMapStateProvider().getApplication();
    }

    public static boolean isUserLoggedIn() {
        return ServiceLocator2.getService(AccountSessionManager.class).isLoggedIn();
    }

    public static File getDownloadDir() {
        return ServiceLocator2.getService(FileResolver.class).resolve(null);
    }

    /**
     * Reads "serverHost" from the save_mult_cp preference store and falls back to the configured
     * API host when that key is absent.
     */
    public static String getServerHost() {
        return ServiceLocator2.getService(PreferenceProvider.class)
                .get(StorageType.save_mult_cp.toString())
                .getString("serverHost", ServiceLocator2.getService(ModuleProvider.class).getMapStateProvider().getConfig().getApiHost());
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case, so a missing or other
     * value counts as false.
     */
    public static boolean isDriver() {
        return Boolean.parseBoolean(getConfigString("isDriver"));
    }

    public static void trackEvent(String group, String action, JSONObject data) {
        ServiceLocator2.getService(LogService.class).sendRequest(group, action, data, null);
    }

    public static String getUserToken() {
        return ServiceLocator2.getService(AccountSessionManager.class).getUserToken();
    }

    public static String getConfigUrl() {
        return ServiceLocator2.getService(ModuleProvider.class).getMapStateProvider().getConfig().getToken();
    }

    public void onResume() {
        if (currentAdHandler != null) {
            currentAdHandler.resume();
        }
    }

    public void onPause() {
        if (currentAdHandler != null) {
            currentAdHandler.pause();
        }
    }

    public void start() {
        try {
            TaskInfo2 info = SplashAdHelper.parseAdPlan(SplashAdHelper.getServiceData());
            // The guide flag, compression and splash-showing flag are set only for a plan that
            // prepareAdPlan accepts.
            if (SplashAdHelper.prepareAdPlan(info)) {
                SplashAdHelper.saveGuideViewShown(true);
                CompressUtils.setEnabled(true);
                SplashAdHelper.setSplashShowing(true);
                // Offset 1 picks a single or multi handler by the number of headers. Offset 2
                // keeps its handler for lifecycle calls and tells adController it started. Offset
                // 3 gives adCallback itself to the handler, outside startCallback's once-only
                // guard. Any other offset reports code 0.
                switch (info.offset) {
                    case 1:
                        if (info.headers.size() == 1) {
                            new SingleAdHandler(activity, adContainer, info, startCallback).show();
                        } else {
                            new MultiAdHandler(activity, adContainer, info, startCallback).show();
                        }
                        break;
                    case 2:
                        currentAdHandler = new SingleAdHandler(activity, adContainer, info, startCallback);
                        currentAdHandler.show();
                        adController.onStarted();
                        break;
                    case 3:
                        new DirectAdHandler(activity, adContainer, info, adCallback).show();
                        break;
                    default:
                        notifyStartFailed(0);
                        break;
                }

                JSONObject trackData = new JSONObject();
                try {
                    // A plan with length 1 is tracked by its path as channelId, and any other plan
                    // by lastModified as operationId.
                    if (info.length == 1) {
                        trackData.put("channelId", info.path);
                    } else {
                        trackData.put("operationId", info.lastModified);
                    }
                    trackData.put("businessType", 11);
                    trackData.put("channel", info.length);
                    trackData.put("sort", info.code);
                } catch (Exception e) {
                    Logger2.logStackTrace(e);
                }

                // Drivers and other users log the same data under different event group and action
                // names.
                if (isDriver()) {
                    trackEvent("dri-eventopenapppage", "eventopenapppage_show", trackData);
                } else {
                    trackEvent("openapppage", "show_eventopenapppage", trackData);
                }

                // Cached splash files are pruned only for logged-out users. Records are synced and
                // the operation is reported for every plan that has headers.
                if (info != null && info.headers != null && info.headers.size() > 0) {
                    if (!isUserLoggedIn()) {
                        SplashCacheManager.cleanUnusedSplashFiles(info.headers);
                    }
                    SplashCacheManager.syncSplashRecords(info.headers);
                    reportOperation(info.lastModified);
                }
            } else {
                notifyStartFailed(0);
            }
        } catch (Exception e) {
            // In debug mode the exception is rethrown as a RuntimeException; otherwise start fails
            // with code 0.
            if (isDebugMode()) {
                throw new RuntimeException(e);
            }
            notifyStartFailed(0);
        }
    }

    public final void reportOperation(long operationId) {
        if (!TextUtils.isEmpty(getConfigUrl())) {
            JSONObject payload = new JSONObject();
            try {
                // The payload describes a POST to the dataReturn path on the server host, lists
                // "channel" and "_yy_eid" under aosSign, and puts the operation id in the body. It
                // is handed to onHandshake with a callback that ignores the result.
                payload.put("url", getServerHost() + "/api/v1/marketing/driver/operation/dataReturn");
                payload.put("method", "post");
                JSONObject sign = new JSONObject();
                JSONArray signArray = new JSONArray();
                signArray.put("channel");
                signArray.put("_yy_eid");
                sign.put("sign", signArray);
                payload.put("aosSign", sign);
                JSONObject body = new JSONObject();
                body.put("operationId", operationId);
                body.put("businessType", 11);
                payload.put("body", body);
            } catch (JSONException e) {
                // ignore
            }
            ServiceLocator2.getService(TtsEngineListener.class).onHandshake(payload.toString(), result -> {});
        }
    }

    /**
     * Goes through startCallback, so a failure is held to the same once-only guard as results from
     * the handlers.
     */
    public final void notifyStartFailed(int code) {
        startCallback.onStartResult(code);
    }

    public final StartCallback startCallback = new StartCallback() {
        @Override
        public void onStartResult(int code) {
            if (isDebugMode()) {
                String message = "AdManager startApp mHasAppStarted:" + hasAppStarted;
            }
            // Only the first call reaches adCallback; any later codes are ignored.
            if (!hasAppStarted) {
                hasAppStarted = true;
                adCallback.onStatusChange(code);
            }
        }
    };

    /**
     * 启动回调接口
     */
    public interface StartCallback {
        void onStartResult(int code);
    }
}
