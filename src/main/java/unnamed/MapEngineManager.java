/*
 * Bridges AMap map events to script callbacks and forwards overlay calls to an OverlayManager.
 * Scripts register JsFunctionCallback objects by event name in the shared callbacks map, and the
 * listeners installed by setMapView turn taps, marker and POI clicks and camera moves into JSON
 * event strings sent to every callback listed under that name. Camera handling works in two
 * phases. onCameraChange records a baseline position and reports a drag start, then
 * onCameraChangeFinish classifies the whole move, fires the result events and resets the baseline.
 * setMapView must run before any event flows, or before getAMap or setEngineZoom are called,
 * because both use the stored map view.
 */
package unnamed;

import android.graphics.Point;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Poi;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MapEngineManager {
    /**
     * Lists are keyed by event name, such as "onMapClick" or "onSingleTapUp". Each list is walked
     * in insertion order when its event fires. addCallback keeps a list free of equal entries.
     */
    public Map<String, List<JsFunctionCallback>> callbacks  = new HashMap<>();
    /**
     * Created once in the constructor. Besides overlay work, it holds the camera-animating flag
     * that the camera listeners read and clear.
     */
    public OverlayManager engine;
    /**
     * Stays null until setMapView gets a non-null controller. getAMap and setEngineZoom need it to
     * be set.
     */
    public MapController mapView;
    /**
     * Baseline for classifying one camera move. It is taken at the first onCameraChange after a
     * reset and set back to null at the end of onCameraChangeFinish, so each move is compared with
     * where it started.
     */
    public CameraPosition lastCameraPosition;

    /**
     * The last settled zoom and centre, seeded in setMapView from the map's current camera and
     * rewritten at the end of each classified finish. They decide whether onMapLevelAndDragChange
     * reports type 1 or type 2.
     */
    public float lastZoom = 0f;
    public double lastLatitude = 0;
    public double lastLongitude = 0;

    /**
     * Set by onFling and cleared after each finish. For a move with no zoom change it picks
     * animationType 2 instead of 1.
     */
    public boolean animationFlag;
    /**
     * Set on the first target change during a move, so the drag-start gesture event fires once per
     * move. onCameraChangeFinish clears it.
     */
    public boolean flinging = false;

    /**
     * The JVM initializes this holder class, and so creates the shared instance, on the first
     * getInstance call and only once.
     */
    public static class InstanceHolder {
        public final static MapEngineManager instance = new MapEngineManager();

        public static MapEngineManager getInstance() {
            return instance;
        }
    }

    public static MapEngineManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Each manager gets its own OverlayManager, which every engine-forwarding method uses.
     */
    public MapEngineManager() {
        engine = new OverlayManager();
    }

    public void engineSetOne(int id) {
        // Target undetermined, same signature: releaseCache, removePointCollection, removePoint, removeHeatLayer.
        throw new UnsupportedOperationException("OverlayManager target not determined");
    }

    public void engineSetDouble(int id, double value) {
        // Target undetermined, same signature: setPointValue, setZoomMax, setZoomMin.
        throw new UnsupportedOperationException("OverlayManager target not determined");
    }

    public void engineSetLatLng(double latitude, double longitude) {
        // Target undetermined, same signature: animateToLatLng (longitude first), moveCameraAndWait.
        throw new UnsupportedOperationException("OverlayManager target not determined");
    }

    /**
     * Passes the style values through unchanged. The OverlayManager decides how they are applied
     * to the point.
     */
    public void engineSetAnimation(int pointId, double scale, double opacity, int grayscale, int fontSize) {
        engine.setPointStyle(pointId, scale, opacity, grayscale, fontSize);
    }

    public void engineSetIntInt(int id, int value) {
        // Target undetermined, same signature: addPointToCollection, setCollectionProperty, setCollectionMode, setHeatLayerOption.
        throw new UnsupportedOperationException("OverlayManager target not determined");
    }

    public void engineSetIntInt2(int id, int value) {
        // Target undetermined, same signature: addPointToCollection, setCollectionProperty, setCollectionMode, setHeatLayerOption.
        throw new UnsupportedOperationException("OverlayManager target not determined");
    }

    public void engineSetIntPair(int id, int value) {
        // Target undetermined, same signature: addPointToCollection, setCollectionProperty, setCollectionMode, setHeatLayerOption.
        throw new UnsupportedOperationException("OverlayManager target not determined");
    }

    public void engineSetIntPair2(int id, int value) {
        // Target undetermined, same signature: addPointToCollection, setCollectionProperty, setCollectionMode, setHeatLayerOption.
        throw new UnsupportedOperationException("OverlayManager target not determined");
    }

    public void engineSetThreeInts(int collectionId, int pointId, int padding) {
        engine.setCollectionVisible(collectionId, pointId, padding);
    }

    public void engineSetTriple(int pointId, double latitude, double longitude) {
        engine.setPointLatLng(pointId, latitude, longitude);
    }

    public void engineSetIntArray(int collectionId, int[] pointIds) {
        // Target undetermined, same signature: addPointsToCollection, removePointsFromCollection.
        throw new UnsupportedOperationException("OverlayManager target not determined");
    }

    public int engineGetInt(String optionsJson) {
        // Target undetermined, same signature: addPointCollection, addPoint, addHeatLayer, addPolygon.
        throw new UnsupportedOperationException("OverlayManager target not determined");
    }

    public int engineGetInt2(String optionsJson) {
        // Target undetermined, same signature: addPointCollection, addPoint, addHeatLayer, addPolygon.
        throw new UnsupportedOperationException("OverlayManager target not determined");
    }

    public int engineGetInt3(String optionsJson) {
        // Target undetermined, same signature: addPointCollection, addPoint, addHeatLayer, addPolygon.
        throw new UnsupportedOperationException("OverlayManager target not determined");
    }

    /**
     * Returns whatever count the OverlayManager reports for the collection id.
     */
    public int engineGetInt4(int collectionId) {
        return engine.getCollectionCount(collectionId);
    }

    public int engineGetInt5(String optionsJson) {
        // Target undetermined, same signature: addPointCollection, addPoint, addHeatLayer, addPolygon.
        throw new UnsupportedOperationException("OverlayManager target not determined");
    }

    public void setEngineDouble(int id, double value) {
        // Target undetermined, same signature: setPointValue, setZoomMax, setZoomMin.
        throw new UnsupportedOperationException("OverlayManager target not determined");
    }

    public void engineSetString(String json) {
        // Target undetermined, same signature: setPaddingFromJson, applyHeatMapJson.
        throw new UnsupportedOperationException("OverlayManager target not determined");
    }

    public void engineSetString2(String json) {
        // Target undetermined, same signature: setPaddingFromJson, applyHeatMapJson.
        throw new UnsupportedOperationException("OverlayManager target not determined");
    }

    public void engineSetDoubleParam(int id, double value) {
        // Target undetermined, same signature: setPointValue, setZoomMax, setZoomMin.
        throw new UnsupportedOperationException("OverlayManager target not determined");
    }

    public void engineSetOneB(int id) {
        // Target undetermined, same signature: releaseCache, removePointCollection, removePoint, removeHeatLayer.
        throw new UnsupportedOperationException("OverlayManager target not determined");
    }

    public void clearEngineMarkers() {
        // Target undetermined, same signature: releaseAllLayers, destroyHeatMapLayer, clearPolygons, removeOverlayScene.
        throw new UnsupportedOperationException("OverlayManager target not determined");
    }

    public void engineSetViewport(int pointId, double minLat, double maxLat, double minLng, double maxLng, int opacity) {
        engine.setPointBounds(pointId, minLat, maxLat, minLng, maxLng, opacity);
    }

    public void engineSetMapMode(int mode) {
        // Target undetermined: OverlayManager sets no map mode; its one (AMap, int) method is removePolygon.
        throw new UnsupportedOperationException("OverlayManager target not determined");
    }

    public void engineSetLatLng2(double latitude, double longitude) {
        // Target undetermined, same signature: animateToLatLng (longitude first), moveCameraAndWait.
        throw new UnsupportedOperationException("OverlayManager target not determined");
    }

    public void engineSetIntArray2(int collectionId, int[] pointIds) {
        // Target undetermined, same signature: addPointsToCollection, removePointsFromCollection.
        throw new UnsupportedOperationException("OverlayManager target not determined");
    }

    public void resetEngine() {
        // Target undetermined, same signature: releaseAllLayers, destroyHeatMapLayer, clearPolygons, removeOverlayScene.
        throw new UnsupportedOperationException("OverlayManager target not determined");
    }

    /**
     * A null argument returns at once, leaving any earlier map view and its listeners in place.
     */
    public void setMapView(final MapController mapView) {
        if (null == mapView) {
            return;
        }
        this.mapView = mapView;

        // Of these gesture callbacks, only single tap, fling and long press do any work.
        mapView.setOnGestureListener(new AMapGestureListener() {
            @Override
            public void onDown(float x, float y) {

            }

            @Override
            public void onUp(float x, float y) {

            }

            @Override
            public void onSingleTap(float x, float y) {
                List<JsFunctionCallback> singleTapCallbacks = callbacks.get("onSingleTapUp");
                if (null != singleTapCallbacks) {
                    for (JsFunctionCallback callback : singleTapCallbacks) {
                        // The single tap reuses the long-press builder, which makes a point event
                        // with screen x and y and no handle, under the name "onSingleTapUp".
                        callback.callback(buildLongPressEvent(x, y, "onSingleTapUp"));
                    }
                }
            }

            @Override
            public void onDoubleTap(float x, float y) {

            }

            @Override
            public void onScroll(float distanceX, float distanceY) {

            }

            @Override
            public void onFling(float velocityX, float velocityY) {
                // This does not dispatch anything. It only marks the coming camera finish so that
                // a move without zoom reports animationType 2.
                animationFlag = true;
            }

            @Override
            public void onLongPress(float x, float y) {
                List<JsFunctionCallback> longPressCallbacks = callbacks.get("onLongPress");
                if (null != longPressCallbacks) {
                    for (JsFunctionCallback callback : longPressCallbacks) {
                        callback.callback(buildLongPressEvent(x, y, "onLongPress"));
                    }
                }

            }

            @Override
            public void onMapStable() {
            }

        });

        mapView.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Any touch clears the engine's animating flag. The move that follows is then
                // treated as a user gesture: the drag check in onCameraChange can fire, and
                // onCameraChangeFinish classifies the move instead of returning early.
                engine.setCameraAnimating(false);
            }
        });

        mapView.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Builds {"eventName":"onMapClick","params":{"lon":..,"lat":..}}. A null LatLng
                // gives 0 for both values. If a put throws, the exception is swallowed and no
                // callback is called.
                JSONObject eventObject = new JSONObject();
                JSONObject eventParamsObject = new JSONObject();
                try {
                    eventObject.put("eventName", "onMapClick");
                    eventParamsObject.put("lon", latLng != null ? latLng.longitude : 0);
                    eventParamsObject.put("lat", latLng != null ? latLng.latitude : 0);
                    eventObject.put("params", eventParamsObject);
                    List<JsFunctionCallback> list = callbacks.get("onMapClick");
                    if (null != list) {
                        for (JsFunctionCallback jsFunctionCallback : list) {
                            jsFunctionCallback.callback(eventObject.toString());
                        }
                    }
                } catch (JSONException e) {
                }
            }
        });

        mapView.setOnPOIClickListener(new AMap.OnPOIClickListener() {
            @Override
            public void onPOIClick(Poi poi) {
                JSONObject eventObject = new JSONObject();
                JSONObject eventParamsObject = new JSONObject();
                try {
                    eventObject.put("eventName", "onPoiClick");
                    // A null POI gives an empty name and id. A null POI or a null coordinate gives
                    // 0 for lon and lat. The event name and the callback key are both
                    // "onPoiClick".
                    eventParamsObject.put("name", poi != null ? poi.getName() : "");
                    eventParamsObject.put("id", poi != null ? poi.getPoiId() : "");
                    eventParamsObject.put("lon", poi != null
                            && poi.getCoordinate() != null ? poi.getCoordinate().longitude : 0);
                    eventParamsObject.put("lat", poi != null
                            && poi.getCoordinate() != null ? poi.getCoordinate().latitude : 0);
                    eventObject.put("params", eventParamsObject);
                    List<JsFunctionCallback> list = callbacks.get("onPoiClick");
                    if (null != list) {
                        for (JsFunctionCallback jsFunctionCallback : list) {
                            jsFunctionCallback.callback(eventObject.toString());
                        }
                    }
                } catch (JSONException e) {
                }
            }
        });

        mapView.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The handle is read only when the marker's attached object is a Map.
                // String.valueOf turns a missing "handle" key into the text "null", which is
                // non-empty and so is sent.
                String handle = null;
                if (marker.getObject() instanceof Map) {
                    Map map = (Map) marker.getObject();
                    handle = String.valueOf(map.get("handle"));
                }
                // Converts the marker's geographic position into screen pixels, so the event
                // carries x and y like the tap events do.
                Point point = MapEngineManager.this.mapView.getProjection().toScreenLocation(marker.getPosition());

                List<JsFunctionCallback> callbackList = callbacks.get("onPointOverlayClick");
                if (null != callbackList) {
                    for (JsFunctionCallback callback : callbackList) {
                        callback.callback(buildPointEvent(point.x, point.y, "onPointOverlayClick", handle));
                    }
                }
                // Returning true tells AMap the click has been handled, whether or not any
                // callback is registered.
                return true;
            }
        });

        mapView.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // The first change of a move only records the baseline. No event fires for this
                // call.
                if (lastCameraPosition == null) {
                    lastCameraPosition = cameraPosition;
                } else {
                    // Only a change of zoom, bearing or tilt against the baseline pushes the new
                    // target to the engine. A pure pan does not.
                    if (lastCameraPosition.zoom != cameraPosition.zoom ||
                            lastCameraPosition.bearing != cameraPosition.bearing ||
                            lastCameraPosition.tilt != cameraPosition.tilt
                            ) {
                        updateTarget(cameraPosition.target);
                    }
                    // A drag start needs three things: no drag reported yet, no programmatic
                    // animation, and a target that differs from the baseline. It is sent as
                    // gesture type 3 with state 1. Setting flinging stops later changes in the
                    // same move from sending it again.
                    if (!flinging && !engine.isCameraAnimating() &&
                            !lastCameraPosition.target.equals(cameraPosition.target)) {
                        flinging = true;
                        List<JsFunctionCallback> dragCallbacks = callbacks.get("onEngineActionGesture");
                        if (null != dragCallbacks) {
                            for (JsFunctionCallback callback : dragCallbacks) {
                                callback.callback(buildGestureEvent(3, 1, "onEngineActionGesture"));//drag
                            }
                        }
                    }
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // For each overlay index that has a zoom range, shows or hides the layer by the
                // map's current zoom. Indexes with no overlay found are skipped. The zoom is read
                // from the map view, not from the cameraPosition argument.
                Map<Integer, OverlayLevel> levels = engine.getZoomRanges();
                if (levels != null) {
                    for (int index : levels.keySet()) {
                        Overlay overlay = getOverlay(index);
                        if (overlay != null) {
                            if (levels.get(index).isVisibleAtZoom(MapEngineManager.this.mapView.getCameraPosition().zoom)) {
                                overlay.show();
                            } else {
                                overlay.hide();
                            }
                        }
                    }
                }
                // Pushes the final target when zoom, bearing or tilt ended up different from the
                // baseline. This only happens if a baseline exists.
                if (lastCameraPosition != null && (lastCameraPosition.zoom != cameraPosition.zoom ||
                        lastCameraPosition.bearing != cameraPosition.bearing ||
                        lastCameraPosition.tilt != cameraPosition.tilt)
                        ) {
                    updateTarget(cameraPosition.target);
                }
                // Cleared before the animation check, so that even a programmatic move lets the
                // next user move report a drag start.
                flinging = false;
                // A move the engine marked as animating is not reported. The baseline and fling
                // mark are reset, and the method returns before classification. It also returns
                // before onMapLevelAndDragChange and before lastZoom and the last centre are
                // updated.
                if (engine.isCameraAnimating()) {
                    engine.setCameraAnimating(false);
                    lastCameraPosition = null;
                    animationFlag = false;
                    return;
                }
                // Without a baseline, meaning no onCameraChange since the last reset, no gesture
                // or animation events are classified.
                if (lastCameraPosition != null) {
                    boolean isZoomIn = false;
                    boolean isZoomOut = false;
                    boolean isPan = false;
                    boolean isRotate = false;
                    boolean isOverlook = false;
                    if (lastCameraPosition.zoom < cameraPosition.zoom) {
                        isZoomIn = true;
                    } else if (lastCameraPosition.zoom > cameraPosition.zoom) {
                        isZoomOut = true;
                    }
                    if (!lastCameraPosition.target.equals(cameraPosition.target)) {
                        isPan = true;
                    }
                    if (lastCameraPosition.bearing != cameraPosition.bearing) {
                        isRotate = true;
                    }
                    if (lastCameraPosition.tilt != cameraPosition.tilt) {
                        isOverlook = true;
                    }
                    // The ifs below pick one action by priority: zoom in, zoom out, pan, rotate,
                    // tilt. For example, zoom 15 to 16 with a shifted centre gives actionType 1,
                    // but isPan is also true, so onMotionFinished fires as well.
                    int actionType = 0;
                    int animationType = 0;

                    if (isZoomIn) {
                        actionType = 1;
                    } else if (isZoomOut) {
                        actionType = 2;
                    } else if (isPan) {
                        actionType = 3;
                    } else if (isRotate) {
                        actionType = 5;
                    } else if (isOverlook) {
                        actionType = 6;
                    }
                    // 动画
                    if (isZoomOut || isZoomIn) {
                        // zoom combined with rotation is reported separately
                        if (isRotate) {
                            // A zoom that also changed the bearing reports 8, and any other zoom
                            // reports 4.
                            animationType = 8;
                        } else {
                            animationType = 4;
                        }
                    } else {
                        // Every move without zoom gets a non-zero type: 2 after a fling, 1
                        // otherwise.
                        if (animationFlag) {
                            animationType = 2;
                        } else {
                            animationType = 1;
                        }
                    }
                    if (actionType != 0 || animationType != 0) {
                        if (actionType != 0) {
                            List<JsFunctionCallback> gestureCallbacks = callbacks.get("onEngineActionGesture");
                            if (null != gestureCallbacks) {
                                for (JsFunctionCallback callback : gestureCallbacks) {
                                    // Gesture state 3 marks the end of the move, against state 1
                                    // for the drag start sent from onCameraChange.
                                    callback.callback(buildGestureEvent(actionType, 3, "onEngineActionGesture"));
                                }
                            }
                        }
                        if (isPan) {
                            List<JsFunctionCallback> motionCallbacks = callbacks.get("onMotionFinished");
                            if (null != motionCallbacks) {
                                for (JsFunctionCallback callback : motionCallbacks) {
                                    callback.callback(buildMotionEvent("onMotionFinished"));
                                }
                            }
                        }
                        // Because every classified finish has a non-zero animationType,
                        // onMapAnimationFinished fires even when actionType is 0 because nothing
                        // changed.
                        if (animationType != 0) {
                            List<JsFunctionCallback> animationCallbacks = callbacks.get("onMapAnimationFinished");
                            if (null != animationCallbacks) {
                                for (JsFunctionCallback callback : animationCallbacks) {
                                    callback.callback(buildAnimationEvent(animationType, "onMapAnimationFinished"));
                                }
                            }
                        }
                        // A level change is reported only when zoom moved, in either direction.
                        if (isZoomOut || isZoomIn) {
                            List<JsFunctionCallback> levelCallbacks = callbacks.get("onMapLevelChange");
                            if (null != levelCallbacks) {
                                for (JsFunctionCallback callback : levelCallbacks) {
                                    callback.callback(buildZoomInEvent("onMapLevelChange"));
                                }
                            }
                        }

                    }
                    // Resets the move state, so the next onCameraChange records a fresh baseline
                    // and a fling affects only the move it started.
                    lastCameraPosition = null;
                    animationFlag = false;
                }
                // The comparison is exact. With the same centre and zoom 15 then 16, type 2 is
                // sent. Any change of centre sends type 1 whatever the zoom did. Same centre and
                // same zoom send nothing.
                if (Double.compare(lastLatitude, cameraPosition.target.latitude) == 0 &&
                        Double.compare(lastLongitude, cameraPosition.target.longitude) == 0) {
                    if (lastZoom != cameraPosition.zoom) {
                        fireMapLevelAndDragChange(cameraPosition, 2);// 触发地图级别变化
                    }
                } else {
                    fireMapLevelAndDragChange(cameraPosition, 1);// 触发拖拽地图
                }
                // Saves the settled position for the next finish to compare against.
                lastZoom = cameraPosition.zoom;
                lastLatitude = cameraPosition.target.latitude;
                lastLongitude = cameraPosition.target.longitude;
            }
        });

        // Seeding from the live camera keeps the first finish from comparing against the initial 0
        // values and reporting a false drag.
        AMap aMap = mapView.getMap();
        if (aMap != null && aMap.getCameraPosition() != null) {
            lastZoom = aMap.getCameraPosition().zoom;
            lastLatitude = aMap.getCameraPosition().target.latitude;
            lastLongitude = aMap.getCameraPosition().target.longitude;
        }
    }


    /**
     * May return null. The camera-finish loop checks for that before showing or hiding.
     */
    public Overlay getOverlay(int index) {
        return engine.findLayer(index);
    }

    public AMap getAMap() {
        return mapView.getMap();
    }

    /**
     * Returns null when no map view is set or when it has no view wrapper.
     */
    public View getMapContainer() {
        if (mapView == null) {
            return null;
        }
        NaviViewWrapper naviViewWrapper = mapView.getViewWrapper();
        if (naviViewWrapper != null) {
            return naviViewWrapper.getView();
        }
        return null;
    }

    /**
     * Hands the AMap and zoom level to moveToCurrentLocation. It needs setMapView to have been
     * called, because getAMap uses the stored map view.
     */
    public void setEngineZoom(float zoomLevel) {
        engine.moveToCurrentLocation(getAMap(), zoomLevel);
    }

    public void engineSetKey(String key) {
        engine.addOverlayScene(key);
    }

    public String getEngineString(String key) {
        // Returns the string that queryHeatCount gives for the key.
        return engine.queryHeatCount(key);
    }

    public Object[] getEngineObjects(int id) {
        // Target undetermined, same signature: getPointPosition, getHeatPosition.
        throw new UnsupportedOperationException("OverlayManager target not determined");
    }

    public Object[] getEngineValues(int id) {
        // Target undetermined, same signature: getPointPosition, getHeatPosition.
        throw new UnsupportedOperationException("OverlayManager target not determined");
    }

    public double engineGetDouble(int pointId) {
        // Returns the engine's stored value for the point id.
        return engine.getPointValue(pointId);
    }

    public void engineRemoveInt(int id) {
        // Target undetermined, same signature: releaseCache, removePointCollection, removePoint, removeHeatLayer.
        throw new UnsupportedOperationException("OverlayManager target not determined");
    }

    public void engineSetInt(int id) {
        // Target undetermined, same signature: releaseCache, removePointCollection, removePoint, removeHeatLayer.
        throw new UnsupportedOperationException("OverlayManager target not determined");
    }

    public void engineRefresh() {
        // Target undetermined, same signature: releaseAllLayers, destroyHeatMapLayer, clearPolygons, removeOverlayScene.
        throw new UnsupportedOperationException("OverlayManager target not determined");
    }

    public void engineSetPointOverlay(int index, int handle, String type) {
        // Target undetermined, same signature: setCollectionText, setCollectionPadding.
        throw new UnsupportedOperationException("OverlayManager target not determined");
    }

    public void engineSetIntPairString(int collectionId, int pointId, String value) {
        // Target undetermined, same signature: setCollectionText, setCollectionPadding.
        throw new UnsupportedOperationException("OverlayManager target not determined");
    }

    public int engineCallWithContext(IAjxContext iAjxContext, String callbackId, double alpha, String category, String actionName) {
        // Passes all five arguments through and returns the id or result that addOverlay produces.
        return engine.addOverlay(iAjxContext, callbackId, alpha, category, actionName);
    }

    //********************  event builders  ********************//

    public final void updateTarget(LatLng target) {
        // Called from both camera listeners whenever zoom, bearing or tilt differ from the move's
        // baseline.
        engine.dispatchLatLng(target);
    }

    /**
     * The "zoomIn" key carries the actual zoom level. "type" is the 1 or 2 chosen in
     * onCameraChangeFinish. On a JSONException the stack trace is logged and the partly filled
     * object is still returned as text.
     */
    public final String buildLevelChangeEvent(String eventName, float zoom, double lat, double lng, int moveType) {
        JSONObject eventObject = new JSONObject();
        JSONObject eventParamsObject = new JSONObject();
        try {
            eventParamsObject.put("zoomIn", zoom);
            eventParamsObject.put("lat", lat);
            eventParamsObject.put("lon", lng);
            eventParamsObject.put("type", moveType);
            eventObject.put("params", eventParamsObject);
            eventObject.put("eventName", eventName);
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
        return eventObject.toString();
    }

    public final Object buildLongPressEvent(float x, float y, String eventName) {
        // Same as a point event with no handle, so the "handle" key is left out.
        return buildPointEvent(x, y, eventName, null);
    }


    /**
     * engineId is always 1. The handle is added only when non-empty, so tap and long-press events
     * never carry it.
     */
    public final Object buildPointEvent(float x, float y, String eventName, String handle) {
        JSONObject eventObject = new JSONObject();
        JSONObject eventParamsObject = new JSONObject();
        try {
            eventParamsObject.put("engineId", 1);
            eventParamsObject.put("x", x);
            eventParamsObject.put("y", y);
            if (!TextUtils.isEmpty(handle)) {
                eventParamsObject.put("handle", handle);
            }
            eventObject.put("params", eventParamsObject);
            eventObject.put("eventName", eventName);
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
        return eventObject.toString();
    }

    /**
     * Carries fixed values only, engineId 1 and motion 1. Nothing about the move itself is
     * included.
     */
    public final Object buildMotionEvent(String eventName) {
        JSONObject eventObject = new JSONObject();
        JSONObject eventParamsObject = new JSONObject();

        try {
            eventParamsObject.put("engineId", 1);
            eventParamsObject.put("motion", 1);
            eventObject.put("params", eventParamsObject);
            eventObject.put("eventName", eventName);
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
        return eventObject.toString();
    }

    /**
     * zoomIn is the constant 1 for both zoom directions. The event says only that the level
     * changed.
     */
    public final Object buildZoomInEvent(String eventName) {
        JSONObject eventObject = new JSONObject();
        JSONObject eventParamsObject = new JSONObject();

        try {
            eventParamsObject.put("engineId", 1);
            eventParamsObject.put("zoomIn", 1);
            eventObject.put("params", eventParamsObject);
            eventObject.put("eventName", eventName);
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
        return eventObject.toString();
    }

    /**
     * Only animationType varies. The id and change-content fields are always -1, under the key
     * names the callbacks receive.
     */
    public final Object buildAnimationEvent(int anmType, String eventName) {
        JSONObject eventObject = new JSONObject();
        JSONObject eventParamsObject = new JSONObject();

        try {
            eventParamsObject.put("engineId", 1);
            eventParamsObject.put("animaitonId", -1);
            eventParamsObject.put("animationType", anmType);
            eventParamsObject.put("anmChangeContent", -1);
            eventObject.put("params", eventParamsObject);
            eventObject.put("eventName", eventName);
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
        return eventObject.toString();
    }

    /**
     * hasInertia is always 0, even after a fling. The fling is shown only through animationType.
     */
    public final Object buildGestureEvent(int type, int status, String eventName) {
        JSONObject eventObject = new JSONObject();
        JSONObject eventParamsObject = new JSONObject();

        try {
            eventParamsObject.put("engineId", 1);
            eventParamsObject.put("gestureType", type);
            eventParamsObject.put("gestureState", status);
            eventParamsObject.put("hasInertia", 0);
            eventObject.put("params", eventParamsObject);
            eventObject.put("eventName", eventName);
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
        return eventObject.toString();
    }

    //******************** event callbacks ********************//

    public void addCallback(String eventName, JsFunctionCallback callback) {
        // The list for a new event name is created on first registration. A callback already
        // present, compared with equals, is not added again.
        List<JsFunctionCallback> callbackList = callbacks.get(eventName);
        if (null == callbackList) {
            callbackList = new ArrayList<>();
            callbacks.put(eventName, callbackList);
        }

        if (!callbackList.contains(callback)) {
            callbackList.add(callback);
        }
    }

    /**
     * Returns the live map rather than a copy, so changes made through it alter what the listeners
     * dispatch.
     */
    public Map<String, List<JsFunctionCallback>> getCallbacks() {
        return callbacks;
    }

    public void removeCallbacks(String eventName) {
        // An unknown event name is ignored. The list is emptied before removal, so any caller
        // still holding it from getCallbacks sees it empty.
        List<JsFunctionCallback> list = callbacks.get(eventName);
        if (null == list) {
            return;
        }
        list.clear();
        callbacks.remove(eventName);
    }

    public synchronized void clearCallbacks() {
        // Drops every registration and clears the engine's overlays. The map listeners stay
        // installed but find no callbacks to call.
        callbacks.clear();
        engine.clearAll();
    }


    public final void fireMapLevelAndDragChange(CameraPosition cameraPosition, int eventType) {
        // A null position is ignored. Otherwise each callback receives a freshly built string with
        // the zoom, the centre and the given type.
        if (null == cameraPosition) {
            return;
        }
        String eventName = "onMapLevelAndDragChange";
        List<JsFunctionCallback> levelAndDragCallbacks = callbacks.get(eventName);
        if (null != levelAndDragCallbacks) {
            for (JsFunctionCallback jsFunctionCallback : levelAndDragCallbacks) {
                jsFunctionCallback.callback(buildLevelChangeEvent(eventName, cameraPosition.zoom, cameraPosition.target.latitude,
                        cameraPosition.target.longitude, eventType));
            }
        }
    }
}
