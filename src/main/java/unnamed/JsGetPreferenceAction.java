/*
 * Answers a JavaScript request for one string value from a named SharedPreferences file. The reply
 * goes through callJs and carries the request's action and the value.
 */
package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * js get sp preference
 */
public class JsGetPreferenceAction extends JsAction {
    @Override
    public void handle(JSONObject params, JsActionRequest request) throws JSONException {
        JavaScriptMethods methods = getMethods();
        if (null == methods) {
            return;
        }

        JsActionContext context = methods.getJsActionContext();
        if (null == context || !context.isValid()) {
            return;
        }

        String key = params.optString("key");
        String namespace = params.optString("namespace");

        // optString gives "" for absent keys, so a missing key or namespace ends the call here
        // with no reply.
        if (TextUtils.isEmpty(namespace) || TextUtils.isEmpty(key)) {
            return;
        }

        PreferenceProvider preferenceProvider = ServiceLocator2.getService(PreferenceProvider.class);
        SharedPreferences preference = preferenceProvider.get(namespace);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("_action", request.action);

        // An absent entry is returned as an empty string.
        jsonObject.put("value", preference.getString(key, ""));
        methods.callJs(request.callbackId, jsonObject.toString());
    }
}
