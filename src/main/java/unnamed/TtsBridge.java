/*
 * Routes KeyValueEditor calls to the LogService found through ServiceLocator2, so each edit
 * becomes a log call. Plain and secure puts go to debug logging or event sending. Removals and
 * putAll go to recordKeyValue or recordParams under fixed tags. sendStatus builds a JSON status
 * event and passes it through remove. One shared instance comes from the nested Holder.
 */
package unnamed;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TtsBridge implements KeyValueEditor {

    public static class Holder {
        public static final TtsBridge INSTANCE = new TtsBridge();

        public static TtsBridge getInstance() {
            return INSTANCE;
        }
    }

    public TtsBridge() {
    }

    public static TtsBridge getInstance() {
        return Holder.getInstance();
    }

    @Override
    public void clearKey(String value) {
        ServiceLocator2.getService(LogService.class).recordKeyValue("naviTTS", value);
    }

    @Override
    public void putString(String key, String value) {
        ServiceLocator2.getService(LogService.class).debug("paas.main", key, value);
    }

    @Override
    public void putSecureString(String key,String value) {
        JSONObject params = null;
        try {
            // A value that is not a JSON object is dropped without any log.
            params = new JSONObject(value);
            ServiceLocator2.getService(LogService.class).sendEventWithCallback(key, params, null);
        } catch (JSONException ignore) {

        }
    }

    @Override
    public void putAll(Map<String, String> values) {
        ServiceLocator2.getService(LogService.class).recordParams("aliyunTTS", values);
    }

    @Override
    public void remove(String value) {
        ServiceLocator2.getService(LogService.class).recordKeyValue("aliyunTTS", value);
    }

    @Override
    public void removeSecure(String value) {
        ServiceLocator2.getService(LogService.class).debug("paas.main", "native", value);
    }

    public void sendStatus(String engCode, int status, String msg) {
        try {
            JSONObject eventObject = new JSONObject();
            eventObject.put("action", engCode);

            JSONObject obj = new JSONObject();
            obj.put("code", status);
            obj.put("msg", msg);

            // The inner object is stored as a string, so value holds nested JSON text. For
            // example, engCode "e", status 3 and msg "x" give
            // {"action":"e","value":"{\"code\":3,\"msg\":\"x\"}"}.
            eventObject.put("value", obj.toString());

            // Going through remove, the event ends up as a key-value record under the aliyunTTS
            // tag.
            remove(eventObject.toString());
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
    }
}
