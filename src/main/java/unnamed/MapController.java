/*
 * Wraps one NaviViewWrapper and gives the host its view and its map. The constructor makes the
 * wrapper, and onCreate, onResume, onPause and onDestroy forward to the wrapper's create, resume,
 * pause and destroy. Every getter and setter reaches the map through getMap() on each call rather
 * than keeping it. setOptions and setMapMode change the map's UI settings, camera and map type,
 * and mapMode remembers the last mode set.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.CameraPosition;

/**
 * Owns the main map view: the navigation view (NaviViewWrapper), whose map is the main map. The
 * host adds getView() to its layout and forwards its lifecycle through onCreate, onResume, onPause
 * and onDestroy; listeners set here go to that map.
 */
public class MapController {
    /**
     * App map modes: 1 is night, any other mode shows the normal (day) map.
     */
    public static final int MAP_MODE_NIGHT = 1;

    /**
     * 0 until setMapMode runs; getMapMode returns this field and never reads the map's actual
     * type.
     */
    public int mapMode;
    public final NaviViewWrapper viewWrapper;

    public MapController(Context context) {
        viewWrapper = new NaviViewWrapper(context);
    }

    public View getView() {
        return viewWrapper.getView();
    }

    public NaviViewWrapper getViewWrapper() {
        return viewWrapper;
    }

    public AMap getMap() {
        return viewWrapper.getMap();
    }

    public void onCreate(Bundle savedInstanceState) {
        viewWrapper.create(savedInstanceState);
    }

    public void onResume() {
        viewWrapper.resume();
    }

    public void onPause() {
        viewWrapper.pause();
    }

    public void onDestroy() {
        viewWrapper.destroy();
    }

    public void setOptions(MapOptions options) {
        // Null options leave the map untouched.
        if (options == null) {
            return;
        }
        getMap().getUiSettings().setScaleControlsEnabled(options.scaleVisible);
        getMap().getUiSettings().setCompassEnabled(options.compassVisible);
        // A zoomLevel of 0, the field's default, skips the camera move; 15 moves the camera
        // straight to zoom 15.
        if (options.zoomLevel > 0) {
            getMap().moveCamera(CameraUpdateFactory.zoomTo(options.zoomLevel));
        }
    }

    public void setMapMode(int mode) {
        mapMode = mode;
        // Mode 1 gives the night map type; 0, 2 and any other value give the normal one.
        getMap().setMapType(mode == MAP_MODE_NIGHT ? AMap.MAP_TYPE_NIGHT : AMap.MAP_TYPE_NORMAL);
    }

    public int getMapMode() {
        return mapMode;
    }

    public void refresh() {
        // Asks Android to redraw the wrapper's view; nothing is sent to the map itself.
        getView().invalidate();
    }

    public CameraPosition getCameraPosition() {
        return getMap().getCameraPosition();
    }

    public Projection getProjection() {
        return getMap().getProjection();
    }

    public void setOnGestureListener(AMapGestureListener listener) {
        getMap().setAMapGestureListener(listener);
    }

    public void setOnMapTouchListener(AMap.OnMapTouchListener listener) {
        getMap().setOnMapTouchListener(listener);
    }

    public void setOnMapClickListener(AMap.OnMapClickListener listener) {
        getMap().setOnMapClickListener(listener);
    }

    public void setOnPOIClickListener(AMap.OnPOIClickListener listener) {
        getMap().setOnPOIClickListener(listener);
    }

    /**
     * Sets the marker listener, whereas MapGestureController.setOnMarkerClickListener adds one
     * beside those already there.
     */
    public void setOnMarkerClickListener(AMap.OnMarkerClickListener listener) {
        getMap().setOnMarkerClickListener(listener);
    }

    public void setOnCameraChangeListener(AMap.OnCameraChangeListener listener) {
        getMap().setOnCameraChangeListener(listener);
    }
}
