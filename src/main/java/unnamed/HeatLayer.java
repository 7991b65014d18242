/*
 * Places one image marker on an AMap map for a hot area. parseOptions fills the position and image
 * id from JSON. show creates the marker on its first call and tags it with the layer's id.
 * loadIcon looks the image up in the shared LruCache and sets the anchor now and the bitmap later,
 * through a callback. hide only toggles visibility, while release destroys the marker so that a
 * later show rebuilds it. parseOptions must succeed before the first show, because the marker is
 * placed at position.
 */
package unnamed;

import android.util.LruCache;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.valdevia.global.Callback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A hot-area mark made by OverlayManager.addHeatLayer: an overlay image (an id from
 * OverlayManager.addOverlay) at "lat"/"lon"; setOption shows another image. The marker carries
 * {"handle": id} like point items.
 */
public class HeatLayer implements Overlay {
    public final AMap map;
    public final int selfId;
    /**
     * Shared image loaders keyed by overlay image id; when an id is missing or evicted, loadIcon
     * does nothing.
     */
    public final LruCache<Integer, IconLoader> cache;
    public LatLng position;
    /**
     * -1 means no image has been chosen, and loadIcon then skips the lookup.
     */
    public int icon = -1;
    public Marker marker;

    public HeatLayer(AMap map, int selfId, LruCache<Integer, IconLoader> cache) {
        this.map = map;
        this.selfId = selfId;
        this.cache = cache;
    }

    /** Needs "lat" and "lon"; "icon" is optional. */
    public boolean parseOptions(String options) {
        try {
            JSONObject obj = new JSONObject(options);
            // getDouble throws JSONException when lat or lon is missing or not a number. Both are
            // read before the LatLng is built, so on failure position keeps its earlier value.
            position = new LatLng(obj.getDouble("lat"), obj.getDouble("lon"));
            icon = obj.optInt("icon", -1);
            return true;
        } catch (JSONException | NullPointerException e) {
            Logger3.logStackTrace(e);
            return false;
        }
    }

    /** Latitude, then longitude. */
    public double[] getPosition() {
        return new double[]{position.latitude, position.longitude};
    }

    public void setOption(int icon) {
        this.icon = icon;
        // On a layer not yet shown this only stores the id; show applies it when it creates the
        // marker.
        loadIcon();
    }

    /** Itself for its own id; it holds no children. */
    public Overlay findOverlay(int id) {
        return id == selfId ? this : null;
    }

    @Override
    public void show() {
        if (marker == null) {
            Map<String, Object> object = new HashMap<>();
            // Stored on the marker so that code handling marker events can read back which layer
            // the marker belongs to.
            object.put("handle", selfId);
            marker = map.addMarker(new MarkerOptions().position(position));
            marker.setObject(object);
            loadIcon();
        }
        // Runs on every call, so calling show after hide makes the existing marker visible again
        // without rebuilding it.
        marker.setVisible(true);
    }

    @Override
    public void hide() {
        if (marker != null) {
            marker.setVisible(false);
        }
    }

    public void release() {
        if (marker != null) {
            marker.destroy();
            // Nulling the field lets the next show create a fresh marker, and makes any pending
            // icon callback skip its setIcon.
            marker = null;
        }
    }

    public void loadIcon() {
        IconLoader loader = icon != -1 ? cache.get(icon) : null;
        if (marker == null || loader == null) {
            return;
        }
        // The anchor is applied right away, while the bitmap arrives later through the callback.
        marker.setAnchor(loader.getAnchorX(), loader.getAnchorY());
        loader.loadIcon(new Callback<BitmapDescriptor>() {
            @Override
            public void callback(BitmapDescriptor result) {
                // The marker may have been released while the icon was loading.
                if (marker != null) {
                    marker.setIcon(result);
                }
            }

            @Override
            public void error(Throwable throwable, boolean isInterrupt) {
                Logger3.logStackTrace(throwable);
            }
        });
    }
}
