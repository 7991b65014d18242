/*
 * Copies a recall feature's code and extension from the SDK object and writes them back out as
 * JSON.
 */
package unnamed;

import com.alibaba.android.ark.AIMMsgRecallFeature;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * How a recalled message was recalled.
 */
public class RecallFeature {
    public final int code;
    public final JSONObject extension;

    public RecallFeature(AIMMsgRecallFeature feature) {
        this.code = feature.code;
        this.extension = JsonUtils.toJson(feature.extension);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            // JSONObject.put removes the key when the value is null, so a null extension leaves
            // "extension" out; errors are logged and the partial object is returned.
            json.put("extension", extension);
        } catch (JSONException e) {
            ImLogUtil.logError("IMRecallFeature", e.getMessage());
        }
        return json;
    }
}
