// Stand-in for the SCTX SDK's passenger route manager (com.amap.sctx.PassengerRouteManager): shows
// the driver's car, the pick-up and drop-off points and the route on the passenger's map, and
// reports route status. The stand-in plans and receives nothing; it places the three markers on
// the map and keeps what it is given.
package com.amap.sctx;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

public class PassengerRouteManager {
    public interface PassengerRouteCallback {
        void onDriverPositionChange(LatLng latLng);

        void onRouteStatusChange(int state, float offDegree, long time, float distance, long duration);

        void onError(int errorCode, String msg);
    }

    private final Marker startMarker;
    private final Marker endMarker;
    private final Marker carMarker;
    private PassengerRouteCallback callback;
    private LatLng startPoint;
    private LatLng endPoint;
    private int orderState;
    private int viewMode;
    private boolean autoZoomToSpan = true;
    private int autoZoomToSpanInterval;

    public PassengerRouteManager(Context context, AMap map, RouteOverlayOptions options,
                                 AMapPrivacyStatusListener privacyListener) {
        startMarker = map.addMarker(new MarkerOptions());
        endMarker = map.addMarker(new MarkerOptions());
        carMarker = map.addMarker(new MarkerOptions());
    }

    public void setViewMode(int mode) {
        viewMode = mode;
    }

    public void setPassengerOverlayRouteCallback(PassengerRouteCallback callback) {
        this.callback = callback;
    }

    public void setOrderProperty(OrderProperty property, LatLng start, LatLng end, String startName,
                                 String endName) throws AMapException {
        setStartPosition(start);
        setEndPosition(end);
    }

    public void setStartPosition(LatLng start) throws AMapException {
        startPoint = start;
        if (start != null) {
            startMarker.setPosition(start);
        }
    }

    public void setEndPosition(LatLng end) throws AMapException {
        endPoint = end;
        if (end != null) {
            endMarker.setPosition(end);
        }
    }

    public LatLng getStartPoint() {
        return startPoint;
    }

    public LatLng getEndPoint() {
        return endPoint;
    }

    public void setOrderState(int state) {
        orderState = state;
    }

    public int getOrderState() {
        return orderState;
    }

    public Marker getStartPointMarker() {
        return startMarker;
    }

    public Marker getEndPointMarker() {
        return endMarker;
    }

    public Marker getCarMarker() {
        return carMarker;
    }

    public void setNavigationLineMargin(int left, int right, int top, int bottom) {
    }

    public void zoomToSpan() {
    }

    public void setAutoZoomToSpanEnable(boolean enable) {
        autoZoomToSpan = enable;
    }

    public void setAutoZoomToSpanInterval(int interval) {
        autoZoomToSpanInterval = interval;
    }

    public void destroy() {
        startMarker.destroy();
        endMarker.destroy();
        carMarker.destroy();
        callback = null;
    }
}
