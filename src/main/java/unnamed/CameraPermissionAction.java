/*
 * Handles a page request that needs the camera: once the bridge and a valid action context exist,
 * it opens the QR scanner and passes the request to the camera request handler. When the
 * permission helper's special-permission check for the camera passes, that happens at once.
 * Otherwise it asks for the camera permission and continues only on a grant. A refusal shows a
 * toast saying camera permission was refused and must be enabled in settings.
 */
package unnamed;

import com.valdevia.global.AMapAppGlobal;
import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraPermissionAction extends JsAction {

    @Override
    public void handle(JSONObject data, JsActionRequest request) throws JSONException {
        JavaScriptMethods javaScriptMethods = getJavaScriptMethods();
        if (javaScriptMethods == null) {
            return;
        }
        JsActionContext actionContext = javaScriptMethods.getJsActionContext();
        if (actionContext == null || !actionContext.isValid()) {
            return;
        }
        if (request == null) {
            return;
        }
        if (((PermissionHelper) ServiceLocator2.getService(PermissionHelper.class))
                .isSpecialPermission("android.permission.CAMERA")) {
            DeviceControlUtil.openQrScan();
            CameraRequestHandler.getInstance().handle(javaScriptMethods, request);
            return;
        }

        // With no map activity no permission prompt is tried; the user only sees the refusal toast
        // and nothing is sent back to the page.
        if (AMapAppGlobal.getNewMapActivity() == null) {
            ((ToastApi) ServiceLocator2.getService(ToastApi.class))
                    .showText("相机权限已拒绝，请在设置中打开");
            return;
        }
        ((PermissionHelper) ServiceLocator2.getService(PermissionHelper.class))
                .requestPermission("android.permission.CAMERA", permissionRequestResult -> {
                    if (!permissionRequestResult.isGranted()) {
                        ((ToastApi) ServiceLocator2.getService(ToastApi.class))
                                .showText("相机权限已拒绝，请在设置中打开");
                        return;
                    }
                    // Same order as the direct path: the scanner is opened first, then the handler
                    // gets the request.
                    DeviceControlUtil.openQrScan();
                    CameraRequestHandler.getInstance().handle(javaScriptMethods, request);
                });

    }
}
