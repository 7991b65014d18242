/*
 * Builds a map polygon from script options and shows, hides or removes it. parseOptions fills the
 * points and colours. The first show draws the polygon from whatever was parsed by then, and later
 * calls only make it visible. hide leaves it on the map, while release removes it so a later show
 * draws it again.
 */
package unnamed;

import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A polygon made by OverlayManager.addPolygon from the script's options: "points" (objects with
 * "lat" and "lon"), optional "strokeColor" and "fillColor" colour strings.
 */
public class PolygonLayer implements Overlay {
    public final AMap map;
    public final int selfId;
    public final List<LatLng> points = new ArrayList<>();
    /**
     * Stays transparent unless the options give a colour.
     */
    public int strokeColor = Color.TRANSPARENT;
    public int fillColor = Color.TRANSPARENT;
    public Polygon polygon;

    public PolygonLayer(AMap map, int selfId) {
        this.map = map;
        this.selfId = selfId;
    }

    /** Bad JSON is logged and keeps the points read so far. */
    public boolean parseOptions(String options) {
        try {
            JSONObject optionsObject = new JSONObject(options);
            JSONArray array = optionsObject.getJSONArray("points");
            for (int i = 0; i < array.length(); i++) {
                JSONObject point = array.getJSONObject(i);
                // Points are added one at a time, so a bad entry at index i leaves the points
                // before it in the list.
                points.add(new LatLng(point.getDouble("lat"), point.getDouble("lon")));
            }
            if (optionsObject.has("strokeColor")) {
                // Color.parseColor throws IllegalArgumentException on an unknown colour string,
                // and the catch below turns that into false.
                strokeColor = Color.parseColor(optionsObject.getString("strokeColor"));
            }
            if (optionsObject.has("fillColor")) {
                fillColor = Color.parseColor(optionsObject.getString("fillColor"));
            }
            return true;
        } catch (JSONException | IllegalArgumentException e) {
            Logger3.logStackTrace(e);
            return false;
        }
    }

    /** The vertices, for fitting the camera. */
    public LatLng[] getBounds() {
        return points.toArray(new LatLng[0]);
    }

    @Override
    public void show() {
        // Points or colours changed after the first show are not drawn until release clears
        // polygon.
        if (polygon == null) {
            PolygonOptions options = new PolygonOptions().strokeColor(strokeColor).fillColor(fillColor);
            for (LatLng point : points) {
                options.add(point);
            }
            polygon = map.addPolygon(options);
        }
        polygon.setVisible(true);
    }

    @Override
    public void hide() {
        if (polygon != null) {
            polygon.setVisible(false);
        }
    }

    public void release() {
        if (polygon != null) {
            polygon.remove();
            polygon = null;
        }
    }
}
