/*
 * Models one downloadable file's record (file name, md5, URL and download state) and converts it
 * to and from JSON with the keys fileName, md5, url and state. toJson and toJsonArray serialize
 * records. fromJson, addFromJson and parseJsonArray rebuild them and register each in a
 * caller-supplied map keyed by fileName, plus a list of names. The conversion methods work only on
 * their arguments, not on this instance. Parse errors are logged and swallowed, so callers get
 * whatever fields were read before the failure.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BreakInfo {
    public int downloadState;
    public String downloadUrl;
    public String fileName;
    public String md5;

    public BreakInfo() {
    }

    /**
     * Reads fileName, md5 and url but never "state", so downloadState stays 0. Any absent key
     * leaves its field null.
     */
    public BreakInfo(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("fileName")) {
                this.fileName = jsonObject.getString("fileName");
            }
            if (jsonObject.has("md5")) {
                this.md5 = jsonObject.getString("md5");
            }
            if (jsonObject.has("url")) {
                this.downloadUrl = jsonObject.getString("url");
            }
        } catch (JSONException e) {
            Logger3.logStackTrace(e);
        }
    }

    /**
     * Copies all four fields of the argument. Any exception is logged, and the possibly partial
     * object is still returned.
     */
    public final JSONObject toJson(BreakInfo breakInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fileName", breakInfo.fileName);
            jsonObject.put("md5", breakInfo.md5);
            jsonObject.put("url", breakInfo.downloadUrl);
            jsonObject.put("state", breakInfo.downloadState);
        } catch (Exception e) {
            Logger3.logStackTrace(e);
        }
        return jsonObject;
    }

    /**
     * restoreState true restores "state" when present; restoreState false always resets downloadState to 0.
     */
    public final BreakInfo fromJson(String json, boolean restoreState) {
        BreakInfo breakInfo = new BreakInfo();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("fileName")) {
                breakInfo.fileName = jsonObject.getString("fileName");
            }
            if (jsonObject.has("md5")) {
                breakInfo.md5 = jsonObject.getString("md5");
            }
            if (jsonObject.has("url")) {
                breakInfo.downloadUrl = jsonObject.getString("url");
            }
            if (restoreState) {
                if (jsonObject.has("state")) {
                    breakInfo.downloadState = jsonObject.getInt("state");
                }
            } else {
                breakInfo.downloadState = 0;
            }
        } catch (JSONException e) {
            Logger3.logStackTrace(e);
        }
        return breakInfo;
    }

    /**
     * Registers one record with its state forced to 0. A duplicate fileName replaces the map entry
     * but is appended to the list again, so the list can hold repeats.
     */
    public void addFromJson(String json, Map<String, BreakInfo> infoMap, List<String> fileNames) {
        BreakInfo breakInfo = fromJson(json, false);
        infoMap.put(breakInfo.fileName, breakInfo);
        fileNames.add(breakInfo.fileName);
    }

    public String toJsonArray(Map<String, BreakInfo> infoMap) {
        JSONArray jsonArray = new JSONArray();
        // Output order follows the map's iteration order, and null values are skipped.
        for (BreakInfo breakInfo : infoMap.values()) {
            if (breakInfo != null) {
                jsonArray.put(toJson(breakInfo));
            }
        }
        return jsonArray.toString();
    }

    @Override
    @NonNull
    public String toString() {
        return "BreakInfo \n fileName: " + this.fileName + "\n downLoadUrl: " + this.downloadUrl + "\n downLoadState: " + this.downloadState + "\n md5: " + this.md5;
    }

    public void parseJsonArray(String json, Map<String, BreakInfo> infoMap, List<String> fileNames) {
        try {
            JSONArray jsonArray = new JSONArray(json);
            int length = jsonArray.length();
            if (length <= 0) {
                return;
            }
            for (int i = 0; i < length; i++) {
                // Each element is fetched as text and parsed with restoreState true, so the state
                // written by toJsonArray is kept. A parse failure ends the loop, and the elements
                // before it stay added.
                String elementJson = jsonArray.getString(i);
                BreakInfo breakInfo = fromJson(elementJson, true);
                infoMap.put(breakInfo.fileName, breakInfo);
                fileNames.add(breakInfo.fileName);
            }
        } catch (JSONException e) {
            Logger3.logStackTrace(e);
        }
    }
}
