/*
 * Holds switches and limits as public fields filled by the static parse method; the getters read
 * back only three of them.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The security manager's switches, parsed from the host's config JSON. Nothing in the tree shows
 * the keys' names: they are the fields' names. Missing keys or text that is not JSON give the
 * defaults: everything off.
 */
public class MemoryConfig {
    public boolean cloudEnabled;
    public boolean memoryControlEnable;
    public long memoryLimitMb;
    public long initIntervalSeconds;
    public boolean enable;
    /** The audio chunk lengths (s) the security SDK gets; 0 leaves the consumer's defaults. */
    public int primaryDuration;
    public int secondaryDuration;

    /**
     * Null text returns a fresh all-off config without parsing. Each opt call gives false or 0
     * when its key is missing or its value cannot be read as that type, so one bad key does not
     * spoil the others.
     */
    public static MemoryConfig parse(String text) {
        MemoryConfig config = new MemoryConfig();
        if (text == null) {
            return config;
        }
        try {
            JSONObject json = new JSONObject(text);
            config.cloudEnabled = json.optBoolean("cloudEnabled");
            config.memoryControlEnable = json.optBoolean("memoryControlEnable");
            config.memoryLimitMb = json.optLong("memoryLimitMb");
            config.initIntervalSeconds = json.optLong("initIntervalSeconds");
            config.enable = json.optBoolean("enable");
            config.primaryDuration = json.optInt("primaryDuration");
            config.secondaryDuration = json.optInt("secondaryDuration");
        } catch (JSONException ignored) {
        }
        return config;
    }

    public boolean isCloudEnabled() {
        return cloudEnabled;
    }

    public boolean isMemoryControlEnable() {
        return memoryControlEnable;
    }

    public boolean isEnable() {
        return enable;
    }
}
