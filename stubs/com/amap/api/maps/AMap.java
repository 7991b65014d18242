// Stand-in for the Amap map SDK's AMap (com.amap.api.maps.AMap), the map controller behind a
// MapView. The renderer is not here: the stand-in keeps the camera, the overlays and the listeners,
// applies camera updates at once (reporting them as a finished camera change) and reports the map
// as loaded on the main thread once a loaded-listener is set.
package com.amap.api.maps;

import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.BaseOverlay;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.CrossOverlay;
import com.amap.api.maps.model.CrossOverlayOptions;
import com.amap.api.maps.model.HeatMapLayer;
import com.amap.api.maps.model.HeatMapLayerOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NIGHT = 3;
    public static final int MAP_TYPE_NAVI = 4;
    public static final int MAP_TYPE_BUS = 5;

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnPOIClickListener {
        void onPOIClick(Poi poi);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    /** An info window adapter whose window view is read again every getInfoWindowUpdateTime() ms. */
    public interface ImageInfoWindowAdapter extends InfoWindowAdapter {
        long getInfoWindowUpdateTime();
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<BaseOverlay> overlays = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10f, 0f, 0f);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    private LocationSource locationSource;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private Location myLocation;
    private boolean located;
    private int renderFps = -1;
    private boolean loaded;
    private OnMapLoadedListener onMapLoadedListener;
    private OnMarkerClickListener onMarkerClickListener;
    private final List<OnMarkerClickListener> markerClickListeners = new ArrayList<>();
    private OnMapClickListener onMapClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnPOIClickListener onPOIClickListener;
    private OnMapTouchListener onMapTouchListener;
    private OnCameraChangeListener onCameraChangeListener;
    private AMapGestureListener gestureListener;

    public AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, view != null ? view.getWidth() : 0, view != null ? view.getHeight() : 0);
    }

    public void moveCamera(CameraUpdate update) {
        if (update == null) {
            return;
        }
        camera = update.change.apply(camera, view != null ? view.getWidth() : 0, view != null ? view.getHeight() : 0);
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(camera);
            onCameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 250L, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update, 250L, callback);
    }

    /**
     * durationMs is ignored. The camera jumps at once, and onFinish is called before this method
     * returns, whereas the real map animates over durationMs and may call onCancel instead.
     */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        overlays.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        overlays.add(polyline);
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(this, options);
        overlays.add(polygon);
        return polygon;
    }

    public CrossOverlay addCrossOverlay(CrossOverlayOptions options) {
        CrossOverlay overlay = new CrossOverlay(this, options);
        overlays.add(overlay);
        return overlay;
    }

    public HeatMapLayer addHeatMapLayer(HeatMapLayerOptions options) {
        HeatMapLayer layer = new HeatMapLayer(this, options);
        overlays.add(layer);
        return layer;
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay overlay = new TileOverlay(this, options);
        overlays.add(overlay);
        return overlay;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(this, options);
        overlays.add(circle);
        return circle;
    }

    /** Called by an overlay's remove(). */
    public void removeOverlay(BaseOverlay overlay) {
        overlays.remove(overlay);
    }

    public List<Marker> getMapScreenMarkers() {
        List<Marker> list = new ArrayList<>();
        for (BaseOverlay overlay : overlays) {
            if (overlay instanceof Marker) {
                list.add((Marker) overlay);
            }
        }
        return list;
    }

    public void clear() {
        for (BaseOverlay overlay : new ArrayList<>(overlays)) {
            overlay.remove();
        }
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    /**
     * Turning the layer on activates the location source; its fixes become getMyLocation() and,
     * unless the style only shows them, move the camera (once for LOCATE, on each fix otherwise).
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource == null) {
            return;
        }
        if (enabled) {
            located = false;
            locationSource.activate(this::onMyLocation);
        } else {
            locationSource.deactivate();
        }
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setLocationSource(LocationSource source) {
        if (locationSource != null && myLocationEnabled) {
            locationSource.deactivate();
        }
        locationSource = source;
        if (source != null && myLocationEnabled) {
            located = false;
            source.activate(this::onMyLocation);
        }
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        if (style != null) {
            myLocationStyle = style;
        }
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public Location getMyLocation() {
        return myLocation;
    }

    private void onMyLocation(Location location) {
        if (!myLocationEnabled || location == null) {
            return;
        }
        myLocation = location;
        int type = myLocationStyle.getMyLocationType();
        if (type == MyLocationStyle.LOCATION_TYPE_SHOW || (type == MyLocationStyle.LOCATION_TYPE_LOCATE && located)) {
            return;
        }
        located = true;
        moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
    }

    public void setRenderFps(int fps) {
        renderFps = fps;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        onMapLoadedListener = listener;
        if (listener != null) {
            mainHandler.post(() -> {
                loaded = true;
                if (onMapLoadedListener != null) {
                    onMapLoadedListener.onMapLoaded();
                }
            });
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    /** Every listener hears a marker click, the one set by setOnMarkerClickListener first; any may consume it. */
    public void addOnMarkerClickListener(OnMarkerClickListener listener) {
        if (listener != null && !markerClickListeners.contains(listener)) {
            markerClickListeners.add(listener);
        }
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        this.onInfoWindowClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnPOIClickListener(OnPOIClickListener listener) {
        onPOIClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        onMapTouchListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setAMapGestureListener(AMapGestureListener listener) {
        gestureListener = listener;
    }

    /**
     * A tap on the view: the topmost visible marker within 24 px of the point takes it, else the map
     * reports the tapped coordinate.
     */
    void dispatchTap(float x, float y) {
        if (gestureListener != null) {
            gestureListener.onSingleTap(x, y);
        }
        Projection projection = getProjection();
        Marker hit = null;
        for (BaseOverlay overlay : overlays) {
            if (overlay instanceof Marker && overlay.isVisible()) {
                Marker marker = (Marker) overlay;
                if (marker.getPosition() == null) {
                    continue;
                }
                Point p = projection.toScreenLocation(marker.getPosition());
                if (Math.hypot(p.x - x, p.y - y) <= 24 && (hit == null || marker.getZIndex() >= hit.getZIndex())) {
                    hit = marker;
                }
            }
        }
        if (hit != null) {
            boolean consumed = onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(hit);
            for (OnMarkerClickListener listener : new ArrayList<>(markerClickListeners)) {
                consumed |= listener.onMarkerClick(hit);
            }
            if (consumed) {
                return;
            }
        }
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
        }
    }

    void dispatchTouch(MotionEvent event) {
        if (onMapTouchListener != null) {
            onMapTouchListener.onTouch(event);
        }
    }
}
