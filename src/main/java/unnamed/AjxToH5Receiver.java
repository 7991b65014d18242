/*
 * Forwards broadcasts to page JavaScript. Each received key and argument array is wrapped in a
 * JSON object tagged with the stored action and passed to the named JS callback. The same key and
 * value are then recorded as an analytics event.
 */
package unnamed;

import com.autonavi.minimap.ajx3.Ajx;
import com.valdevia.jsaction.JavaScriptMethods;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AjxToH5Receiver extends Ajx.BroadcastReceiver {
    public final JsCallback actionInfo;
    public final JavaScriptMethods jsMethods;

    public AjxToH5Receiver(String name, JavaScriptMethods jsMethods, JsCallback actionInfo) {
        super(name);
        this.jsMethods = jsMethods;
        this.actionInfo = actionInfo;
    }

    /**
     * Null or unconvertible input yields "[]", so the result is always JSON array text.
     */
    public final String toJsonArray(Object[] value) {
        JSONArray array;

        if (value == null) {
            array = new JSONArray();
        } else {
            try {
                array = new JSONArray(value);
            } catch (Exception e) {
                array = new JSONArray();
            }
        }

        return array.toString();
    }

    @Override
    public void onBroadcastReceive(String key, Object[] value) {
        JSONObject data = new JSONObject();
        try {
            String stringValue = toJsonArray(value);
            data.put("_action", actionInfo.action);
            data.put("key", key);
            // value holds the array as a JSON string, not a nested array; analytics gets the same
            // string.
            data.put("value", stringValue);
            jsMethods.callJs(actionInfo.callbackName, data.toString());

            Map<String, String> params = new HashMap<>();
            params.put("action", "AjxToH5MessageReceiver.onMessageReceive");
            params.put("key", key);
            params.put("value", stringValue);
            Analytics.trackEvent("native", "jsAction", params);
        } catch (Exception e) {
            Logger3.logStackTrace(e);
        }
    }
}
