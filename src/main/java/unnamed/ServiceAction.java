/*
 * Handles a JavaScript action by releasing the PermissionHelper service once the JS context is
 * available. The payload and request are not read, and no callback is sent to JS.
 */
package unnamed;

import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONObject;

public class ServiceAction extends JsAction {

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

        PermissionHelper helper = ServiceLocator2.getService(PermissionHelper.class);
        helper.release();
        return;
    }
}
