/*
 * Replies to a page request with basic device facts: brand, model, OS release and SDK level,
 * placed under content next to the request's action name. buildDeviceInfo is static and usable on
 * its own; a JSON error there is logged and whatever was filled in so far is returned.
 */
package unnamed;

import android.os.Build;

import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoAction2 extends JsAction {

    @Override
    public void handle(JSONObject data, JsActionRequest request) {
        JavaScriptMethods javaScriptMethods = getJavaScriptMethods();
        if (javaScriptMethods == null) {
            return;
        }

        JsActionContext jsActionContext = javaScriptMethods.getJsActionContext();
        if (jsActionContext == null || !jsActionContext.isValid()) {
            return;
        }


        // A JSON error here is logged and the page gets no reply.
        try {
            JSONObject result = new JSONObject();
            result.put("_action", request.action);
            result.put("content", buildDeviceInfo());
            javaScriptMethods.callJs(request.callback, result.toString());
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
    }

    public static JSONObject buildDeviceInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("brand", Build.BRAND);
            jsonObject.put("device", Build.MODEL);
            jsonObject.put("version", Build.VERSION.RELEASE);
            jsonObject.put("sdk_int", Build.VERSION.SDK_INT);
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
        return jsonObject;
    }
}
