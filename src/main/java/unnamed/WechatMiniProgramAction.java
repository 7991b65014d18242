/*
 * Handles a JavaScript bridge request to open a WeChat mini program. execute logs the request,
 * reads userName, path and miniprogramType (default 0), and passes them to NavService.requestRoute
 * together with a MiniProgramCallback. When the result arrives, the callback logs it and calls the
 * page's JS callback with the request's action, the error code, error string and extra message. A
 * null param is only logged and gets no JS reply.
 */
package unnamed;

import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信小程序拉起接口（支持参数path和miniprogramType）
 */

public class WechatMiniProgramAction extends JsAction {

    @Override
    public void execute(JSONObject param, JsActionRequest callback) {
        // The log records the raw parameter as a string, so it is written even when param is null.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "doAction");
            object.put("data", "" + param);
            Analytics.logEvent("native", "jsActionWechatMiniProgram", object.toString());
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }

        if (param != null) {
            String userNname = param.optString("userName");
            String path = param.optString("path");
            int miniprogramType = param.optInt("miniprogramType", 0);
            ServiceLocator.getService(NavService.class).requestRoute(userNname,path,miniprogramType, new MiniProgramCallback(getJsMethods(), callback));
        }

    }

    /**
     * Keeps the bridge methods and the original request, so a result arriving later can be sent
     * back to the page that asked.
     */
    public static class MiniProgramCallback implements ResultCallback7 {
        public final JavaScriptMethods jsMethods;
        public final JsActionRequest jsCallback;

        public MiniProgramCallback(JavaScriptMethods jsMethods, JsActionRequest callback) {
            this.jsMethods = jsMethods;
            this.jsCallback = callback;
        }

        @Override
        public void onResult(int code, String errorStr, String message) {
            JSONObject object = new JSONObject();
            try {
                object.put("action", "onFinish");
                object.put("errCode", code);
                object.put("errStr", errorStr);
                object.put("extMsg", message);
                object.put("mJsCallback", jsCallback);
                Analytics.logEvent("native", "jsActionWechatMiniProgram", object.toString());
            } catch (Exception e) {
                Logger2.logStackTrace(e);
            }
            // Without a request there is nowhere to reply, so only the log entry is written.
            if (jsCallback == null) return;

            JSONObject data = new JSONObject();
            try {
                // _action echoes the request's action so the page can match this reply to its
                // call; if a put fails, the partly filled object is still sent.
                data.put("_action", jsCallback.action);
                data.put("errCode", code);
                data.put("errStr", errorStr);
                data.put("extMsg", message);
            } catch (JSONException e) {
                Logger2.logStackTrace(e);
            }
            if (jsMethods != null) {
                jsMethods.callJs(jsCallback.callback, data.toString());
            }
        }
    }
}
