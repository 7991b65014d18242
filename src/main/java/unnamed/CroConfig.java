/*
 * Builds a CroConfig from a JSON string using org.json opt getters, so missing keys become 0 or
 * false; the two flags count as on only when their value equals 1.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class CroConfig {
    public int enable;
    public int audioRecordLength;
    public int mmControl;
    public long mmLimitAnd;
    public boolean enableMemOpt = true;

    public static CroConfig parse(String str) {
        CroConfig croConfig = new CroConfig();
        // Invalid JSON is swallowed, leaving the defaults: every number 0 and enableMemOpt true.
        try {
            JSONObject jsonObject = new JSONObject(str);
            croConfig.enable = jsonObject.optInt("croEnable");
            croConfig.audioRecordLength = jsonObject.optInt("croAudioRecordLength");
            croConfig.mmControl = jsonObject.optInt("croMMControl");
            croConfig.mmLimitAnd = jsonObject.optLong("croMMLimitAnd");
            jsonObject.optLong("croMMLimitIos");
            // Parsed JSON without enableMemOpt switches it off, since optBoolean falls back to
            // false rather than the field's true default.
            croConfig.enableMemOpt = jsonObject.optBoolean("enableMemOpt");
        } catch (JSONException ignored) {
        }
        return croConfig;
    }

    public boolean isMmControl() {
        return this.mmControl == 1;
    }

    public boolean isEnabled() {
        return this.enable == 1;
    }
}
