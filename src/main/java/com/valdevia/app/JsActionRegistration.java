/*
 * registerAll binds JsActionRoutes as the RouteResolver in ComponentManager, then walks ACTIONS in
 * order, loading each class by name and adding it to JsActionRoutes under its action name.
 */
package com.valdevia.app;

import android.util.Log;

import unnamed.ComponentManager;
import unnamed.JsAction;
import unnamed.JsActionRoutes;
import unnamed.RouteResolver;

/**
 * The app's JS actions, registered at its start (from AppServices.registerAll): the name an H5 page
 * calls through JavaScriptMethods, and the action's class. The tree keeps no page's names, so an
 * action is named after its class (lower camel case, without a leading "Js" or a trailing "Action"
 * or "JsAction"), or after the name its own code uses (wechatMiniProgram, onVehicleHardwareVideo).
 * Actions are named by class so that one whose area is not yet in the build is skipped (and
 * logged) rather than stopping the start.
 */
public final class JsActionRegistration {
    private static final String TAG = "JsActionRegistration";

    /** Action name, class. */
    static final String[][] ACTIONS = {
            {"cameraPermission", "unnamed.CameraPermissionAction"},
            {"checkUrlCached", "unnamed.CheckUrlCachedAction"},
            {"deviceInfo", "unnamed.DeviceInfoAction"},
            {"deviceInfo2", "unnamed.DeviceInfoAction2"},
            {"dialPhone", "unnamed.DialPhoneAction"},
            {"dialog", "unnamed.DialogJsAction"},
            {"h5TrackReporter", "unnamed.H5TrackReporter"},
            {"imageBase64", "unnamed.ImageBase64Action"},
            {"checkPermission", "unnamed.JsCheckPermissionAction"},
            {"getPreference", "unnamed.JsGetPreferenceAction"},
            {"notifyResult", "unnamed.JsNotifyResultAction"},
            {"sendContent", "unnamed.JsSendContentAction"},
            {"textResult", "unnamed.JsTextResultAction"},
            {"location", "unnamed.LocationJsAction"},
            {"navRightButton", "unnamed.NavRightButtonAction"},
            {"openPage", "unnamed.OpenPageAction"},
            {"permission", "unnamed.PermissionJsAction"},
            {"permissionRequest", "unnamed.PermissionRequestAction"},
            {"requestLocationPermission", "unnamed.RequestLocationPermissionAction"},
            {"saveImage", "unnamed.SaveImageAction"},
            {"service", "unnamed.ServiceAction"},
            {"submitBody", "unnamed.SubmitBodyAction"},
            {"systemSetting", "unnamed.SystemSettingAction"},
            {"titleBarVisibility", "unnamed.TitleBarVisibilityAction"},
            {"uploadFile", "unnamed.UploadFileJsAction"},
            {"onVehicleHardwareVideo", "unnamed.VehicleHardwareVideoHandler"},
            {"webIntercept", "unnamed.WebInterceptJsAction"},
            {"wechatMiniProgram", "unnamed.WechatMiniProgramAction"},
            {"wifi", "unnamed.WifiJsAction"},
            {"wxPay", "unnamed.WxPayAction"},
    };

    private JsActionRegistration() {
    }

    public static void registerAll() {
        // The resolver binding is made first and does not depend on any action loading.
        ComponentManager.register(RouteResolver.class, "JsActionRoutes", JsActionRoutes.class, 0, true);
        for (String[] action : ACTIONS) {
            // Example: the row for "dialPhone" adds DialPhoneAction under the name "dialPhone".
            try {
                // Class.forName also runs each class's static initialization. A class that loads
                // but is not a JsAction makes asSubclass throw ClassCastException, which is not
                // caught here, so the loop and the calling start stop at that row.
                JsActionRoutes.add(action[0], Class.forName(action[1]).asSubclass(JsAction.class));
            } catch (ClassNotFoundException e) {
                // A missing class is only logged, and the following rows are still registered.
                Log.w(TAG, "not in the build yet: " + action[1]);
            }
        }
    }
}
