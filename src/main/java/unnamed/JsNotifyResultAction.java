/*
 * Answers a JS notify call with an object that echoes the action and, for accepted states, adds
 * result "0".
 */
package unnamed;

import android.text.TextUtils;

import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

public class JsNotifyResultAction extends JsAction {
    @Override
    public void handleAction(JSONObject params, JsActionRequest request) throws JSONException {
        JavaScriptMethods jsmethods = getJavaScriptMethods();
        if (jsmethods == null) {
            return;
        }

        String id = params.optString("id");
        int state = params.optInt("state");

        JSONObject jsbody = new JSONObject();
        jsbody.put("_action", request.action);
        // && binds tighter than ||, so the result is added for state 0 with a non-empty id, or for
        // state 1 or 2. For example, state 0 with an empty id, or state 3, sends only _action.
        if (state == 0 && !TextUtils.isEmpty(id) || 1 == state || 2 == state) {
            jsbody.put("result", "0");
        }

        jsmethods.callJs(request.callbackId, jsbody.toString());
    }

}
