/*
 * Holds a MapController and reaches its map afresh through getMap() on every call, so it always
 * acts on whatever map the controller's wrapper holds at that moment. Its marker listener goes in
 * through addOnMarkerClickListener rather than a setter. The new listener therefore joins those
 * already on the map instead of replacing them.
 */
package unnamed;

import com.amap.api.maps.AMap;
import com.amap.api.maps.UiSettings;

/**
 * Gesture and control settings and the load and marker listeners of one MapController's map. Its
 * marker listener hears marker clicks beside the one the map engine manager sets on the map.
 */
public class MapGestureController {
    public final MapController mapController;

    public MapGestureController(MapController mapController) {
        this.mapController = mapController;
    }

    public MapController getMapController() {
        return mapController;
    }

    public UiSettings getUiSettings() {
        return mapController.getMap().getUiSettings();
    }

    /**
     * Turns the map's own my-location layer on or off.
     */
    public void setLocationEnabled(boolean enabled) {
        mapController.getMap().setMyLocationEnabled(enabled);
    }

    public void setOnMapLoadedListener(AMap.OnMapLoadedListener listener) {
        mapController.getMap().setOnMapLoadedListener(listener);
    }

    public void setOnMarkerClickListener(AMap.OnMarkerClickListener listener) {
        mapController.getMap().addOnMarkerClickListener(listener);
    }
}
