/*
 * Bridges a JavaScript payment request: invoke reads orderStr and registers a WxPayCallback for it
 * with the service looked up as AlipayService. When the payment result arrives, the callback packs
 * the action name, error code, message and trade type into JSON and posts a callJs to the main
 * scheduler under the request's callback name. Any non-zero error code also sends a "payError"
 * event tagged with source "wx" to the log service.
 */
package unnamed;

import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

public class WxPayAction extends JsAction {

    @Override
    public void invoke(JSONObject data, JsActionRequest callback) {
        // With null data nothing is registered, so the page never receives a callback.
        if (data != null) {
            String orderStr = data.optString("orderStr");
            ServiceLocator2.getService(AlipayService.class).registerListener(orderStr, new WxPayCallback(getJsMethods(), callback));
        }
    }

    /**
     * Holds the page's JS method table and the original request so the result can be routed back
     * to the right callback name.
     */
    public static class WxPayCallback implements ResultListener5 {
        public final JavaScriptMethods jsMethods;
        public final JsActionRequest callback;

        public WxPayCallback(JavaScriptMethods jsMethods, JsActionRequest callback) {
            this.jsMethods = jsMethods;
            this.callback = callback;
        }

        @Override
        public void onPayResult(int errCode, String errMsg,String tradeBizType) {
            if (callback != null) {
                final JSONObject result = new JSONObject();
                // A JSONException is only logged; the partly filled result is still sent.
                try {
                    result.put("_action", callback.action);
                    result.put("errCode", errCode);
                    result.put("errStr", errMsg);
                    result.put("returnKey", tradeBizType);
                } catch (JSONException e) {
                    Logger2.logStackTrace(e);
                }
                if (jsMethods != null) {
                    // The JS call is posted to the main scheduler, so it runs after this method
                    // returns rather than on the caller's thread.
                    Schedulers.getMainScheduler().post(new Runnable() {
                        @Override
                        public void run() {
                            jsMethods.callJs(callback.callbackName, result.toString());
                        }
                    });
                }
            }
            // Error code 0 counts as success; the error event is sent even when there is no
            // callback to answer.
            if (errCode != 0) {
                try {
                    JSONObject extras = new JSONObject();
                    extras.put("source","wx");
                    extras.put("code",errCode);
                    extras.put("msg",errMsg);
                    ServiceLocator2.getService(LogService.class).sendEvent("payError",extras);
                } catch (JSONException e) {
                    Logger2.logStackTrace(e);
                }
            }
        }
    }
}
