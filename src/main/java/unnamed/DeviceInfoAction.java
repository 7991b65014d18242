/*
 * Answers a JavaScript request with a JSON object of device, app, session and network values read
 * from AppEnv. The object echoes the request's action and is delivered through the callback id;
 * the incoming JSON is not read.
 */
package unnamed;

import android.text.TextUtils;

import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过此接口获取设备信息
 */
public class DeviceInfoAction extends JsAction {
    @Override
    public void execute(JSONObject jsonObject, JsCallback callback) {
        JavaScriptMethods jsMethods = getJsMethods();

        // Without a JavaScript bridge the callback is never invoked.
        if (jsMethods == null) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("_action", callback.action);
            object.put("dic", AppEnv.getEid());
            object.put("div", AppEnv.getSdkVersionTag());
            object.put("dibv", AppEnv.getSimpleAppNameOrDefault());
            object.put("dip", AppEnv.getAppCode());
            object.put("diu",
                    TextUtils.isEmpty(AppEnv.getDiu2()) ? AppEnv.getAdiu2() : AppEnv.getDiu2());
            object.put("session_id", AppEnv.getAppStartTime());
            object.put("step_id", AppEnv.getSessionStartTime());
            object.put("cifa", AppEnv.getNetworkType());
            object.put("tid", AppEnv.getUtdid());
            object.put("pson", 1);

            jsMethods.callJs(callback.callbackId, object.toString());
        } catch (JSONException e) {
            NetworkExceptions.throwIfNotNetworkError(e);
        }
    }
}
