/*
 * Holds six descriptive strings about an app build and converts them to and from a flat JSON
 * object. fromJson and toString use the same keys, so toString output parses back through
 * fromJson. equals and hashCode use all six fields, so two instances parsed from matching JSON
 * compare equal.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo {
    public String versionName;
    public String channel;
    public String lastUpdateTime;
    public String firstInstallTime;
    public String buildNumber;
    public String cpuType;

    public AppInfo() {
    }

    /**
     * Returns null for null or empty input. For text that is not a JSON object, the exception is
     * logged and an instance with all fields null is returned. A missing key yields an empty
     * string from optString rather than null. So a round trip turns a null field into "": toString
     * drops the null field, and parsing that output sets it to "".
     */
    public static AppInfo fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            AppInfo appInfo = new AppInfo();

            try {
                JSONObject jsonObject = new JSONObject(json);
                appInfo.versionName = jsonObject.optString("versionName");
                appInfo.channel = jsonObject.optString("chanel");
                appInfo.buildNumber = jsonObject.optString("buildNumber");
                appInfo.firstInstallTime = jsonObject.optString("firstInstalTime");
                appInfo.lastUpdateTime = jsonObject.optString("lastUpdateTime");
                appInfo.cpuType = jsonObject.optString("cpuType");
            } catch (JSONException e) {
                Logger2.logStackTrace(e);
            }

            return appInfo;
        }
    }

    /**
     * Compares every field null-safely. A subclass instance never equals an AppInfo, because the
     * runtime classes must match exactly.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && AppInfo.class == o.getClass()) {
            AppInfo appInfo = (AppInfo) o;
            if (this.versionName != null ? !this.versionName.equals(appInfo.versionName) : appInfo.versionName != null) {
                return false;
            } else if (this.channel != null ? !this.channel.equals(appInfo.channel) : appInfo.channel != null) {
                return false;
            } else if (this.cpuType != null ? !this.cpuType.equals(appInfo.cpuType) : appInfo.cpuType != null) {
                return false;
            } else if (this.buildNumber != null ? !this.buildNumber.equals(appInfo.buildNumber) : appInfo.buildNumber != null) {
                return false;
            } else if (this.firstInstallTime != null ? !this.firstInstallTime.equals(appInfo.firstInstallTime) : appInfo.firstInstallTime != null) {
                return false;
            } else {
                return this.lastUpdateTime != null ? this.lastUpdateTime.equals(appInfo.lastUpdateTime) : appInfo.lastUpdateTime == null;
            }
        } else {
            return false;
        }
    }

    /**
     * Folds the six hashes with multiplier 31 in a fixed order, counting null as 0, so objects
     * equal under equals get equal hashes.
     */
    @Override
    public int hashCode() {
        int result = this.versionName != null ? this.versionName.hashCode() : 0;
        result = 31 * result + (this.channel != null ? this.channel.hashCode() : 0);
        result = 31 * result + (this.buildNumber != null ? this.buildNumber.hashCode() : 0);
        result = 31 * result + (this.firstInstallTime != null ? this.firstInstallTime.hashCode() : 0);
        result = 31 * result + (this.lastUpdateTime != null ? this.lastUpdateTime.hashCode() : 0);
        result = 31 * result + (this.cpuType != null ? this.cpuType.hashCode() : 0);
        return result;
    }

    /**
     * Builds the JSON with the same keys fromJson reads. JSONObject.put with a null value removes
     * the key, so null fields are left out of the output.
     */
    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("versionName", this.versionName);
            jsonObject.put("chanel", this.channel);
            jsonObject.put("buildNumber", this.buildNumber);
            jsonObject.put("firstInstalTime", this.firstInstallTime);
            jsonObject.put("lastUpdateTime", this.lastUpdateTime);
            jsonObject.put("cpuType", this.cpuType);
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }

        return jsonObject.toString();
    }
}
