/*
 * One eagerly created instance holds the app environment. That environment must be set before
 * getSettings, requestRoute or createShareHandler are called, since they read it directly.
 * getSettings readies the shared mini-program manager with the application and process name on
 * every call, and requestRoute launches through it. The share helper is a single field, so every
 * caller gets the same object, set up again each time it is requested.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Holds the share/WeChat environment (set by NavServiceImpl at the app's start) and hands out the
 * WeChat handler (WeChatMiniProgramManager, set up with config "wetchatId") and the one DingTalk
 * share handler (set up with config "ddShareId"), so the callback screens and the share code reach
 * the same handlers.
 */
public final class NavManager {
    private static final NavManager INSTANCE = new NavManager();

    private AppEnvironment environment;
    private final DingTalkShareHelper shareHandler = new DingTalkShareHelper();

    public static NavManager getInstance() {
        return INSTANCE;
    }

    public void setEnvironment(AppEnvironment environment) {
        this.environment = environment;
    }

    public AppEnvironment getEnvironment() {
        return environment;
    }

    /**
     * Returns the same environment as getEnvironment.
     */
    public AppEnvironment getConfig() {
        return environment;
    }

    public WeChatMiniProgramManager getSettings() {
        WeChatMiniProgramManager manager = WeChatMiniProgramManager.getInstance();
        manager.initApi(environment.getApplication(), environment.getProcessNameFromSystem());
        return manager;
    }

    public void requestRoute(String userName, String path, int miniProgramType, ResultCallback7 callback) {
        getSettings().launchMiniProgram(userName, path, miniProgramType, callback);
    }

    public ShareResponseHandler createShareHandler(Context context) {
        // The application context is passed instead of the given one, so the shared helper does
        // not hold on to a screen through this call.
        shareHandler.onPermissionResult(context.getApplicationContext(), environment.getPackageName2(), environment.isDebug());
        return shareHandler;
    }

    public ActivityLifecycleHandler getLifecycleHandler(Activity activity) {
        // Returns the same shared helper as createShareHandler, set up with the activity's
        // application context.
        return createShareHandler(activity);
    }

    /** No caller in the app shows what this does, so it is not filled in. */
    public void navigate(Context context, String from, String to, ActionCallback callback) {
        throw new UnsupportedOperationException("NavManager.navigate: no caller shows its behaviour");
    }

    /** No caller in the app shows what this does, so it is not filled in. */
    public void registerListener(ActivityHost host, RouteRequest request, RouteListener listener) {
        throw new UnsupportedOperationException("NavManager.registerListener: no caller shows its behaviour");
    }
}
