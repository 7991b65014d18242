/*
 * Parses a JSON string into a zoom level, an animation flag and a list of mark objects kept as
 * JSON text. parse returns null when no marks are present, and hasMarks reports whether the list
 * is non-empty.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapConfig {

    public List<String> marks;//标记
    public int zoomLevel;// 地图缩放级别
    public boolean playAnime;// 是否播放聚焦动画, 默认不用

    public MapConfig() {

    }

    /**
     * On a JSON error the partly filled object is returned rather than null. For example, input
     * that is not JSON yields zoomLevel 0, playAnime false and marks null.
     */
    public static MapConfig parse(String configStr) {
        MapConfig configContainer = new MapConfig();

        try {
            JSONObject config = new JSONObject(configStr);

            configContainer.zoomLevel = config.optInt("zoomLevel", 0);
            configContainer.playAnime = config.optBoolean("playAnime", false);
            configContainer.marks = new ArrayList<>();
            JSONArray marks = config.optJSONArray("marks");
            // A missing or empty marks array gives null even when zoomLevel and playAnime were
            // read.
            if (marks == null || marks.length() < 1) {
                return null;
            }
            for (int i =0; i < marks.length(); ++i) {
                // getJSONObject throws for an element that is not an object, which ends parsing
                // through the catch below.
                JSONObject mark = marks.getJSONObject(i);
                if (mark == null) {
                    continue;
                }
                configContainer.marks.add(mark.toString());
            }

            if (!configContainer.hasMarks()) {
                return null;
            }
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }

        return configContainer;
    }

    public final boolean hasMarks() {
        return marks != null && !marks.isEmpty();
    }
}
