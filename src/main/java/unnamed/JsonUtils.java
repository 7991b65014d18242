/*
 * Converts between string maps and JSON objects; both directions treat null input as empty.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * String maps to and from JSON objects.
 */
public class JsonUtils {
    /** A null map gives an empty object. */
    public static JSONObject toJson(Map<String, String> map) {
        JSONObject json = new JSONObject();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // Each put is tried on its own, so an entry that org.json rejects, such as one
                // with a null key, is logged and skipped while the rest are still written.
                try {
                    json.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    ImLogUtil.logError("JsonUtils", e.getMessage());
                }
            }
        }
        return json;
    }

    public static JSONObject mapToJson(Map<String, String> map) {
        return toJson(map);
    }

    /** Every value as its string form; a null object gives an empty map. */
    public static HashMap<String, String> toStringMap(JSONObject json) {
        HashMap<String, String> map = new HashMap<>();
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns values that are not strings into text: the number 3 becomes "3",
                // and a nested object becomes its JSON text.
                map.put(key, json.optString(key, ""));
            }
        }
        return map;
    }
}
