/*
 * Parses JSON text into a SAASInfo from its "publicKey" and "netSalt" fields, giving null when
 * parsing fails.
 */
package unnamed;

import com.valdevia.migrate.core.SAASInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a tenant's stored SaaS settings, a JSON object with "publicKey" and "netSalt"; null when
 * the text is not such an object.
 */
public final class SaasInfoParser {
    private SaasInfoParser() {
    }

    public static SAASInfo parse(String text) {
        try {
            JSONObject json = new JSONObject(text);
            // A missing key gives null for that field: {"publicKey":"k"} yields SAASInfo("k",
            // null).
            return new SAASInfo(json.optString("publicKey", null), json.optString("netSalt", null));
        } catch (JSONException e) {
            return null;
        }
    }
}
