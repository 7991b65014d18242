/*
 * Parses a JSON string into heatmap settings: id, level bounds, pixel radius, transparency, a
 * gradient of RGB colors with matching stop values, and weighted AMap coordinate points. fromJson
 * fills a new instance field by field and then returns null if isValid rejects it. If the JSON
 * itself fails to parse, the exception is logged and the instance is returned with default field
 * values, because the validity check is never reached.
 */
package unnamed;

import android.graphics.Color;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.WeightedLatLng;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeatmapOptions {

    public int id;

    //等级映射表最小值
    public double minLevel;

    //等级映射表最大值
    public double maxLevel;

    //渐变层范围
    public int[] gradientColors;
    public float[] gradientValues;

    //半径(像素)
    public int radius;

    //透明度
    public double transparency;

    //索引要素集合
    public List<WeightedLatLng> points;

    public static HeatmapOptions fromJson(String jsonData) {
        HeatmapOptions heatmapOptions = new HeatmapOptions();
        try {

            JSONObject jObject = new JSONObject(jsonData);
            heatmapOptions.id = jObject.optInt("id", 0);
            heatmapOptions.minLevel = jObject.optDouble("levelMin", 0);
            heatmapOptions.maxLevel = jObject.optDouble("levelMax", 0);
            heatmapOptions.radius = jObject.optInt("radius", 0);
            heatmapOptions.transparency = jObject.optDouble("transparency", 0);

            //范围颜色值
            JSONArray jArray = jObject.optJSONArray("color");
            // The array is sized to the whole color array so that color indices line up with
            // gradient stops, and an entry that is not an object is skipped and stays 0, which is
            // transparent black.
            heatmapOptions.gradientColors = new int[jArray == null ? 0 : jArray.length()];
            if (jArray != null && jArray.length() > 0) {
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject subObject = jArray.optJSONObject(i);
                    if (subObject == null) {
                        continue;
                    }
                    int colorR = subObject.optInt("colorR", 0);
                    int colorG = subObject.optInt("colorG", 0);
                    int colorB = subObject.optInt("colorB", 0);
                    // Color.rgb always gives an opaque color, so colorR 255, colorG 0, colorB 0
                    // becomes 0xFFFF0000.
                    heatmapOptions.gradientColors[i] = Color.rgb(colorR, colorG, colorB);
                }
            }

            //范围值
            jArray = jObject.optJSONArray("gradient");
            heatmapOptions.gradientValues = new float[jArray == null ? 0 : jArray.length()];
            if (jArray != null && jArray.length() > 0) {
                for (int i = 0; i < jArray.length(); i++) {
                    // Each element is read through its string form, so the number 0.5 and the
                    // string "0.5" both give 0.5f.
                    heatmapOptions.gradientValues[i] = Float.parseFloat(jArray.get(i).toString());
                }
            }

            jArray = jObject.optJSONArray("data");
            // points is created even when data is absent, so a missing or empty array produces an
            // empty list that fails isValid instead of a null list.
            heatmapOptions.points = new ArrayList<>();
            if (jArray != null && jArray.length() > 0) {
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject subObject = jArray.optJSONObject(i);
                    if (subObject == null) {
                        continue;
                    }

                    double lat = subObject.optDouble("lat", 0);
                    double lon = subObject.optDouble("lon", 0);
                    // A missing weight defaults to 1.0, but a missing lat or lon defaults to 0.
                    double weight = subObject.optDouble("weight", 1.0);

                    WeightedLatLng weightedLatLng = new WeightedLatLng(new LatLng(lat,lon),weight);
                    heatmapOptions.points.add(weightedLatLng);
                }
            }

            // An invalid result becomes null, so callers of fromJson must handle a null return.
            if (!heatmapOptions.isValid()) {
                heatmapOptions = null;
            }

        } catch (JSONException ex) {
            Logger3.logStackTrace(ex);
        }
        return heatmapOptions;

    }

    public final boolean isValid() {

        // Both level bounds must be strictly positive, so levelMin 0 fails even when id and points
        // are valid, and radius and the gradient arrays are not checked.
        return id > 0 && maxLevel > 0 && minLevel > 0 && (points != null && points.size() > 0);
    }

}
