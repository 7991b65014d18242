/*
 * Answers a JavaScript request by sending the host's environment parameters back to the page's
 * callback.
 */
package unnamed;

import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

public class JsSendContentAction extends JsAction
{
    @Override
    public void execute(JSONObject params, JsActionRequest request) {
        JavaScriptMethods methods = getMethods();
        if (null == methods) {
            return;
        }
        JsActionContext jsActionContext = methods.getJsActionContext();
        // Without a live action context, the request gets no reply at all.
        if (jsActionContext == null || !jsActionContext.isAvailable()) {
            return;
        }
        try {
            JSONObject resultObject = new JSONObject();
            // The reply echoes the request action so the page can match it to its call.
            resultObject.put("_action", request.action);
            resultObject.put("content", HostConfig.buildEnvParams());
            methods.callJs(request.callback, resultObject.toString());
        } catch (JSONException e) {
            NetworkExceptions.throwIfNotNetworkError(e);
        }
    }
}
