/*
 * Answers a JavaScript request for permission states. It reads the "permissions" array from the
 * payload, asks PermissionHelper for each entry's state, and calls back to JS under the request's
 * callback id.
 */
package unnamed;

import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PermissionRequestAction extends JsAction {

    /**
     * Builds one {"type", "status"} object per requested permission whose state is not -1. A null
     * or empty input yields an empty array, and an entry that cannot be read is logged and skipped
     * without stopping the loop.
     */
    public final JSONArray filterAvailablePermissions(JSONArray reqPermissions) {
        JSONArray perms = new JSONArray();
        if ((reqPermissions == null) || (reqPermissions.length() <= 0)) {
            return perms;
        }

        //invalid permission dont return to js
        for (int i = 0; i < reqPermissions.length(); i++) {
            try {
                String item = reqPermissions.getString(i);
                PermissionHelper helper = ServiceLocator2.getService(PermissionHelper.class);
                int result = helper.getPermissionState(item);
                if (result != -1) {
                    JSONObject perm = new JSONObject();
                    perm.put("type", item);
                    perm.put("status", result);
                    perms.put(perm);
                }
            } catch (JSONException e) {
                Logger2.logStackTrace(e);
            }
        }
        return perms;
    }

    @Override
    public void handleJsAction(JSONObject jsonObject, final JsActionRequest jsActionRequest) throws JSONException {
        JavaScriptMethods javaScriptMethods = getJavaScriptMethods();
        if (javaScriptMethods == null) {
            return;
        }
        JsActionContext jsActionContext = javaScriptMethods.getJsActionContext();
        if (jsActionContext == null || !jsActionContext.isAvailable()) {
            return;
        }

        // Without a request there is no callback id to reply to, so nothing is sent.
        if (jsActionRequest == null) {
            return;
        }

        JSONArray reqPermissions = jsonObject.optJSONArray("permissions");
        JSONArray permissions = filterAvailablePermissions(reqPermissions);
        if (permissions.length() <= 0) {
            // Putting null removes the key, so an empty result leaves "permissionInfo" out of the
            // reply instead of sending an empty array.
            permissions = null;
        }
        JSONObject data = new JSONObject();
        data.put("_action", jsActionRequest.action);
        data.put("permissionInfo", permissions);

        javaScriptMethods.callJs(jsActionRequest.callbackId, data.toString());
    }
}
