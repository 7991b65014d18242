/*
 * Handles a JS request to check one permission. It gets the permission's status from
 * PermissionHelper and answers the request's callback id with the action plus the permission,
 * under grantedPermission or rejectPermission.
 */
package unnamed;

import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class JsCheckPermissionAction extends JsAction {

    @Override
    public void handleAction(JSONObject params, JsActionRequest request) throws JSONException {
        JavaScriptMethods jsmethods = getJavaScriptMethods();
        if (jsmethods == null) {
            return;
        }

        JsActionContext context = jsmethods.getJsActionContext();
        // Nothing is sent when the JS context is missing or unavailable, so the page gets no
        // callback.
        if (context == null || !context.isAvailable()) {
            return;
        }

        if (request == null) {
            return;
        }

        String permission = params.optString("permission");

        JSONObject jsbody = new JSONObject();
        jsbody.put("_action", request.action);

        PermissionHelper permissionHelper = ServiceLocator2.getService(PermissionHelper.class);
        int state = permissionHelper.getPermissionStatus(permission);

        // Only status 1 counts as granted; any other value is reported under rejectPermission.
        if (state == 1) {
            jsbody.put("grantedPermission", permission);
        } else {
            jsbody.put("rejectPermission", permission);
        }

        jsmethods.callJs(request.callbackId, jsbody.toString());
    }

}
