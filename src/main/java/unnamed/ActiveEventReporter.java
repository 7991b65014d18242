/*
 * Builds a JSON event of the form {type, data: {reson}} and hands it to the shared
 * JsEventDispatcher under the name "activeEvent"; on a JSONException nothing is dispatched and the
 * error is only logged.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveEventReporter {
    public static void postActiveEvent(String type, String reson) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);

            JSONObject data = new JSONObject();
            data.put("reson", reson);

            json.put("data", data);
            JsEventDispatcher.getInstance().dispatch("activeEvent", json);

        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
    }
}
