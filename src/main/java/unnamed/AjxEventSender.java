/*
 * Wraps the data as {"module": module, "data": data} and posts its text under the event name. With
 * org.json, a null data value is left out of the object.
 */
package unnamed;

import com.autonavi.minimap.ajx3.Ajx;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a native event to the AJX side as a module message: the key is the event name, the value
 * a JSON object with the sending module and the event's data.
 */
public final class AjxEventSender {
    private AjxEventSender() {
    }

    public static void send(String module, String event, JSONObject data) {
        JSONObject message = new JSONObject();
        try {
            message.put("module", module);
            message.put("data", data);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        Ajx.getInstance().postModuleMessageToAjx(event, message.toString());
    }
}
