/*
 * Holds one map marker and switches its visibility; show and hide do nothing until a marker is
 * set, or once that marker has been removed from the map.
 */
package unnamed;

import android.content.Context;

import com.amap.api.maps.model.Marker;

/**
 * Shows and hides the one marker it is given.
 */
public class MarkerOverlayController {
    public final Context context;
    public Marker marker;

    public MarkerOverlayController(Context context) {
        this.context = context;
    }

    /**
     * Replacing the marker leaves the previous one as it was, visible or hidden.
     */
    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public void show() {
        if (marker != null && !marker.isRemoved()) {
            marker.setVisible(true);
        }
    }

    public void hide() {
        if (marker != null && !marker.isRemoved()) {
            marker.setVisible(false);
        }
    }
}
