/*
 * Reports to JavaScript whether permission has been permanently denied, sending "content" as 1 for
 * denied and 0 otherwise, together with the request's action name.
 */
package unnamed;

import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemSettingAction extends JsAction {

    @Override
    public void handleJsAction(JSONObject jsonObject, final JsActionRequest jsActionRequest) {
        JavaScriptMethods javaScriptMethods = getJavaScriptMethods();
        if (javaScriptMethods == null) {
            return;
        }
        JsActionContext jsActionContext = javaScriptMethods.getJsActionContext();
        if (jsActionContext == null || !jsActionContext.isAvailable()) {
            return;
        }

        // A JSONException while building the reply is logged, and no callback is sent, so JS gets
        // no answer for this callback id.
        try {
            PermissionHelper helper = ServiceLocator2.getService(PermissionHelper.class);
            int isPermDenied = 0;
            if (helper.isPermanentlyDenied()) {
                isPermDenied = 1;
            }
            JSONObject data = new JSONObject();
            data.put("_action", jsActionRequest.action);
            data.put("content", isPermDenied);

            javaScriptMethods.callJs(jsActionRequest.callbackId, data.toString());
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
        return;
    }
}
