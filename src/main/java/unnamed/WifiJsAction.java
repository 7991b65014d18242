/*
 * Serves two JavaScript actions chosen by actionType once the bridge and its context are valid. 2
 * clears pending permission requests, and 1 replies with whether Wi-Fi is enabled. Any other
 * value, including a missing key (-1), does nothing.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.valdevia.global.AMapAppGlobal;
import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiJsAction extends JsAction {

    @Override
    public void execute(JSONObject params, JsActionRequest request) {
        JavaScriptMethods jsMethods = getJsMethods();
        if(jsMethods == null) {
            return;
        }
        final JsActionContext ctx = jsMethods.getJsActionContext();
        if (ctx == null || !ctx.isValid()) {
            return;
        }
        int actionType = params.optInt("actionType", -1);
        if (actionType == 2) {
            ((PermissionHelper) ServiceLocator
                    .getService(PermissionHelper.class)).clearRequests();
        } else if (actionType == 1) {
            // Reads WifiManager through the application context; a JSON error is only logged and
            // sends no callback.
            WifiManager mgr = (WifiManager) AMapAppGlobal.getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            try {
                JSONObject resultJson = new JSONObject();
                resultJson.put("_action", request.action);
                resultJson.put("isWifiEnabled", mgr.isWifiEnabled());
                jsMethods.callJs(request.callback, resultJson.toString());
            } catch (JSONException e) {
                Logger3.error(e);
            }
        }
    }
}
