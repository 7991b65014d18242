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
            JSONObject obj = new JSONObject(json);
            MarkerData data = new MarkerData();
            data.id = obj.optInt("id", 0);
            data.latitude = obj.optDouble("lat", 0);
            data.longitude = obj.optDouble("lon", 0);
            data.icon = obj.optString("icon");
            data.selectedIcon = obj.optString("selectedIcon");
            data.anchorX = (float) obj.optDouble("anchorX", 0.5);
            data.anchorY = (float) obj.optDouble("anchorY", 0.5);
            data.zIndex = (float) obj.optDouble("zIndex", 0);
            data.snippet = json;
            return data;
        } catch (JSONException | NullPointerException e) {
            Logger3.logStackTrace(e);
            return null;
        }
    }
}
