/*
 * Upload settings parsed from JSON: an aliYunEnabled flag, a retry count, a volume string and a
 * blacklist of device ids. isAllowed checks the device's diu, or its adiu when diu is empty,
 * against the blacklist, and clears the flag on a match.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadConfig {
    public final Set<String> blackList = new HashSet<>();
    public boolean aliYunEnabled = true;
    public int retryCount = 3;
    public String volume;

    public static UploadConfig fromJson(JSONObject config) {
        UploadConfig uploadConfig = new UploadConfig();
        // Only the exact string "1" enables uploads; a missing key reads as "-1" and disables
        // them.
        uploadConfig.aliYunEnabled = "1".equals(config.optString("isAliYun", "-1"));
        uploadConfig.retryCount = config.optInt("retryCount", 3);
        uploadConfig.volume = config.optString("volume");
        JSONArray blackList = config.optJSONArray("blackList");
        if (blackList != null) {
            for (int i = 0; i < blackList.length();i++) {
                String item = blackList.optString(i);
                // Empty entries are skipped, so an empty id never matches.
                if (!TextUtils.isEmpty(item)) {
                    uploadConfig.blackList.add(item);
                }
            }
        }
        return uploadConfig;
    }

    public final boolean inBlackList(String key) {
        if (blackList.isEmpty()) {
            return false;
        }
        return blackList.contains(key);
    }

    public final boolean isAllowed(AppContext ignored) {
        if (aliYunEnabled) {
            String diu = ServiceLocator2.getService(DeviceIdProvider.class).getDiu();
            // Once false, the flag stays false for this object, so later calls skip the device id
            // lookup.
            aliYunEnabled = !inBlackList(TextUtils.isEmpty(diu) ? ServiceLocator2.getService(DeviceIdProvider.class).getAdiu() : diu);
        }
        return aliYunEnabled;
    }

    public boolean shouldAllow(AppContext appContext) {
        return isAllowed(appContext);
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getVolume() {
        return volume;
    }
}
