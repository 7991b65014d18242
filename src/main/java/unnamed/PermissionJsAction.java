/*
 * Handles a JavaScript permission request. Once the bridge, its context and the activity exist, it
 * asks PermissionHelper to request the named permission with a description. It then replies to the
 * page's callback with JSON holding the action name, a granted flag and a dialog flag, and
 * onPermissionResult decides the granted flag.
 */
package unnamed;

import android.Manifest;

import com.valdevia.activity.NewMapActivity;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

public class PermissionJsAction extends JsAction {

    @Override
    public void execute(JSONObject params, JsActionRequest request) throws JSONException {
        JavaScriptMethods jsMethods = getJsMethods();
        if(jsMethods == null) {
            return;
        }

        final JsActionContext ctx = jsMethods.getJsActionContext();
        NewMapActivity newMapActivity = AMapAppGlobal.getNewMapActivity();
        if (ctx == null || !ctx.isValid() || newMapActivity == null) {
            return;
        }

        // Missing keys become empty strings and are passed on unchanged.
        String permission = params.optString("permission", "");
        String permissionDesc = params.optString("permissionDesc", "");
        ServiceLocator.getService(PermissionHelper.class)
                .requestPermissionWithMessage(permission, permissionDesc,
                        reqResult -> onPermissionResult(jsMethods, request, permission, reqResult));

    }

    private void onPermissionResult(JavaScriptMethods jsMethods, JsActionRequest request,
                                    String permission, StringPartition reqResult) {
        // An empty result reports both flags false without asking the helper.
        if(reqResult.isEmpty()) {
            callJsResult(jsMethods, request, false, false);
            return;
        }

        boolean hasPermission;
        // Branch order matters. When a rationale applies, success means the coarse location entry
        // matched, and the location service is then started. If the permission is already held,
        // agreement acceptance decides. Otherwise isUnmatchedEmpty decides.
        if (ServiceLocator.getService(PermissionHelper.class)
                .shouldShowRationale(permission)) {
            hasPermission = reqResult.containsMatched(Manifest.permission.ACCESS_COARSE_LOCATION);
            if (hasPermission) {
                ServiceLocator.getService(LocationService.class).init();
            }
        } else if (ServiceLocator.getService(PermissionHelper.class)
                .hasPermission(permission)) {
            hasPermission = ServiceLocator.getService(AgreementService.class).isAgreed();
        } else {
            hasPermission = reqResult.isUnmatchedEmpty();
        }

        callJsResult(jsMethods, request, hasPermission, reqResult.isNegated());
    }

    public final void callJsResult(JavaScriptMethods jsMethods, JsActionRequest request,
                              boolean hasPermission, boolean isShowDialog) {
        try {
            JSONObject resultJson = new JSONObject();
            resultJson.put("_action", request.action);
            resultJson.put("hasPermission", hasPermission);
            resultJson.put("isShowDialog", isShowDialog);
            // Any failure while building or sending the reply is logged and swallowed, so no
            // callback reaches the page.
            jsMethods.callJs(request.callback, resultJson.toString());
        } catch (Throwable t) {
            Logger3.error(t);
        }
    }
}
