/*
 * Holds six string attributes of an app build and converts them to and from a flat JSON object.
 * fromJson reads the same keys that toString writes, so a key changed in one method must also be
 * changed in the other, or stored text will not parse back. equals and hashCode both cover all six
 * fields and treat null as its own value, so instances can act as map keys or set members.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionInfo2 {
    /**
     * Null or empty input returns null. Malformed JSON makes the JSONObject constructor throw
     * before any field is set, so the caller gets an instance with every field null rather than
     * null itself. Keys that are absent from valid JSON become empty strings through optString.
     */
    public static VersionInfo2 fromJson(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        VersionInfo2 versionInfo = new VersionInfo2();
        try {
            JSONObject json = new JSONObject(jsonString);
            versionInfo.versionName = json.optString("versionName");
            versionInfo.channel = json.optString("chanel");
            versionInfo.buildNumber = json.optString("buildNumber");
            versionInfo.firstInstallTime = json.optString("firstInstalTime");
            versionInfo.lastUpdateTime = json.optString("lastUpdateTime");
            versionInfo.cpuType = json.optString("cpuType");
        } catch (JSONException e) {
            Logger3.logStackTrace(e);
        }
        return versionInfo;
    }

    /**
     * The fields are public and mutable. Changing one after an instance is stored in a hash-based
     * collection changes its hashCode, and the collection may then fail to find it.
     */
    public String versionName;
    public String channel;
    public String buildNumber;
    public String firstInstallTime;
    public String lastUpdateTime;
    public String cpuType;

    @Override
    public boolean equals(Object o) {
        if(this == o){
            return true;
        }
        if(o == null || VersionInfo2.class != o.getClass()){
            return false;
        }
        VersionInfo2 that = (VersionInfo2)o;
        // Each pair of checks is a null-safe equality test: two nulls match, but a null and a
        // non-null do not.
        if(this.versionName != null && !this.versionName.equals(that.versionName)){
            return false;
        }
        if(this.versionName == null && that.versionName != null){
            return false;
        }
        if(this.channel != null && !this.channel.equals(that.channel)){
            return false;
        }
        if(this.channel == null && that.channel != null){
            return false;
        }
        if(this.cpuType != null && !this.cpuType.equals(that.cpuType)){
            return false;
        }
        if(this.cpuType == null && that.cpuType != null){
            return false;
        }
        if(this.buildNumber != null && !this.buildNumber.equals(that.buildNumber)){
            return false;
        }
        if(this.buildNumber == null && that.buildNumber != null){
            return false;
        }
        if(this.firstInstallTime != null && !this.firstInstallTime.equals(that.firstInstallTime)){
            return false;
        }
        if(this.firstInstallTime == null && that.firstInstallTime != null){
            return false;
        }
        if(this.lastUpdateTime != null && !this.lastUpdateTime.equals(that.lastUpdateTime)){
            return false;
        }
        if(this.lastUpdateTime == null && that.lastUpdateTime != null){
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // This uses the usual multiply-by-31 scheme. An instance with every field null hashes to
        // 0.
        int result = (versionName != null ? versionName.hashCode() : 0);
        result = 31 * result + (channel != null ? channel.hashCode() : 0);
        result = 31 * result + (buildNumber != null ? buildNumber.hashCode() : 0);
        result = 31 * result + (firstInstallTime != null ? firstInstallTime.hashCode() : 0);
        result = 31 * result + (lastUpdateTime != null ? lastUpdateTime.hashCode() : 0);
        result = 31 * result + (cpuType != null ? cpuType.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The result is JSON text in the layout that fromJson reads, not a readable dump.
        JSONObject json = new JSONObject();
        try {
            json.put("versionName", versionName);
            json.put("chanel", channel);
            json.put("buildNumber", buildNumber);
            json.put("firstInstalTime", firstInstallTime);
            json.put("lastUpdateTime", lastUpdateTime);
            json.put("cpuType", cpuType);
        } catch (JSONException e) {
            Logger3.logStackTrace(e);
        }
        return json.toString();
    }
}
