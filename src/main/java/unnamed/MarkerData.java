/*
 * A parse-only value class. parse reads each field with the JSON opt getters, so a missing key
 * takes its default rather than failing, and it keeps the input string as the snippet.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One mark of MapMarkerManager, read from the mark's JSON: "id", "lat", "lon", "icon" and
 * "selectedIcon" (image paths), "anchorX"/"anchorY" (default 0.5) and "zIndex". The JSON itself is
 * kept as the marker snippet, from which a click reads the id back.
 */
public class MarkerData {
    public int id;
    public double latitude;
    public double longitude;
    public String icon;
    public String selectedIcon;
    public float anchorX;
    public float anchorY;
    public float zIndex;
    public String snippet;

    /** Null for malformed JSON. */
    public static MarkerData parse(String json) {
        try {
            JSONObject markObject = new JSONObject(json);
            MarkerData data = new MarkerData();
            // Example: {"id":3,"lat":30.5} gives id 3, latitude 30.5, longitude 0, empty icon
            // strings, both anchors 0.5 and zIndex 0.
            data.id = markObject.optInt("id", 0);
            data.latitude = markObject.optDouble("lat", 0);
            data.longitude = markObject.optDouble("lon", 0);
            data.icon = markObject.optString("icon");
            data.selectedIcon = markObject.optString("selectedIcon");
            data.anchorX = (float) markObject.optDouble("anchorX", 0.5);
            data.anchorY = (float) markObject.optDouble("anchorY", 0.5);
            data.zIndex = (float) markObject.optDouble("zIndex", 0);
            // Keeps the whole input string rather than a re-serialised copy, so a click reads back
            // exactly the JSON the mark was made from.
            data.snippet = json;
            return data;
        } catch (JSONException | NullPointerException e) {
            Logger3.logStackTrace(e);
            return null;
        }
    }
}
