/*
 * Declares the map operations a JavaScript page can call on a native map: style and camera
 * changes, overlay drawing, route requests and navigation, location tracking, web content and
 * state queries. Most queries are void and deliver their answer through a JsFunctionCallback,
 * while a few return values directly.
 */
package unnamed;

import com.amap.api.maps.model.LatLng;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.valdevia.global.Callback;

import java.util.List;

import org.json.JSONObject;

public interface JsMapBridge {
    void resetMap();
    void setMapStyle(String styleId);
    void refreshMap();
    void hideMap();

    /**
     * Takes the path as an ordered list of LatLng points, with styling split between a JSONObject
     * and a separate color string.
     */
    void drawPolyline(List<LatLng> points, JSONObject options, boolean forceRefresh, String color);
    void addMarker(String markerId);
    void removeMarker(String markerId);
    void clearOverlays();

    /**
     * A single route request takes two callbacks of different types plus a string id.
     */
    void requestRoute(String params, JsFunctionCallback focus, Callback callback, String jsCallbackId);
    void startNavi();
    void stopNavigation();

    /**
     * These getters are void, so their result is read inside the passed callback rather than from
     * a return value.
     */
    void getZoomLevel(JsFunctionCallback cb);
    void getCenterPoint(JsFunctionCallback cb);
    void getVisibleRegion(JsFunctionCallback cb);

    void stopTracking();
    void getUserLocation(JsFunctionCallback cb);
    void setLocationEnabled(boolean status);

    void loadUrl(String url);
    void evaluateJs(String script);
    void openPage(String path);

    void getCityCode(JsFunctionCallback cb);

    void bindNaviView(String json);
    void setCompassEnabled(boolean status);
    /**
     * Insets go in left, top, right, bottom order; since all four are int, swapped arguments still
     * compile.
     */
    void setPadding(int left, int top, int right, int bottom);

    void setZoomLevel(int level);

    void getNetworkStatus(JsFunctionCallback cb);
    void getScreenSize(JsFunctionCallback cb);
    void getCameraPosition(JsFunctionCallback cb);

    void queryPoiByType(int status, JsFunctionCallback cb);
    void showInfoWindow(String title);
    void moveToLatLng(LatLng latLng);

    void setLayerOpacity(String layerId, double alpha);
    void setRefreshInterval(long intervalMs);
    void startTracking();
    void switchParallelRoad(int side);
    void removeOverlay(String overlayId);
    void setLineWidth(int width);
    void setLabel(String content);
    void setTrafficEnabled(boolean status);
    void setParam(String key, String value);
    void setNavigationMode(int mode);
    void setIcon2(String param);
    void drawRoute(String jsonParams);
    void getLocation(JsFunctionCallback cb);
    void searchKeyword(String params, JsFunctionCallback callback);
    /**
     * Unlike getCityCode, which answers through a callback, this returns the city directly.
     */
    String getCurrentCity();
    void onComplete();
    /**
     * Returns synchronously, so readiness can be checked before other map calls.
     */
    boolean isMapReady();
    void setOrderState(int state);
    void clearRoute();
    void loadJS(String script);
    String getOrderId();

    /** The JS callback told true/false whenever the GPS signal turns weak or recovers. */
    void setGpsWeakCallback(JsFunctionCallback cb);
    /** The JS callback told the remaining distance and time to each via point while navigating. */
    void setViaEtaCallback(JsFunctionCallback cb);
}
