// Stand-in for the SCTX SDK's RouteOverlayOptions (com.amap.sctx.RouteOverlayOptions): how the
// SDK's route overlay is drawn (traffic textures) and the screen margins it keeps when fitting the
// route, and the icons of its start, end, way points and car. The stand-in only keeps what it is
// given.
package com.amap.sctx;

import com.amap.api.maps.model.BitmapDescriptor;

public class RouteOverlayOptions {
    private BitmapDescriptor defaultRouteRes;
    private BitmapDescriptor smoothTrafficRes;
    private BitmapDescriptor slowTrafficRes;
    private BitmapDescriptor jamTrafficRes;
    private BitmapDescriptor veryJamTrafficRes;
    private BitmapDescriptor unknownTrafficRes;
    private BitmapDescriptor passedTraceRes;
    private BitmapDescriptor startPointIcon;
    private BitmapDescriptor endPointIcon;
    private BitmapDescriptor normalWayPointDescriptor;
    private BitmapDescriptor carIcon;
    private boolean wayPointVisible = true;
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;
    private com.amap.api.maps.AMap.InfoWindowAdapter infoWindowAdapter;

    public RouteOverlayOptions defaultRouteRes(BitmapDescriptor res) {
        defaultRouteRes = res;
        return this;
    }

    public RouteOverlayOptions smoothTrafficRes(BitmapDescriptor res) {
        smoothTrafficRes = res;
        return this;
    }

    public RouteOverlayOptions slowTrafficRes(BitmapDescriptor res) {
        slowTrafficRes = res;
        return this;
    }

    public RouteOverlayOptions jamTrafficRes(BitmapDescriptor res) {
        jamTrafficRes = res;
        return this;
    }

    public RouteOverlayOptions veryJamTrafficRes(BitmapDescriptor res) {
        veryJamTrafficRes = res;
        return this;
    }

    public RouteOverlayOptions unknownTrafficRes(BitmapDescriptor res) {
        unknownTrafficRes = res;
        return this;
    }

    public RouteOverlayOptions passedTraceRes(BitmapDescriptor res) {
        passedTraceRes = res;
        return this;
    }

    public RouteOverlayOptions margin(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        return this;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    /** The adapter of the car marker's info window. */
    public RouteOverlayOptions infoWindowAdapter(com.amap.api.maps.AMap.InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
        return this;
    }

    public RouteOverlayOptions startPointIcon(BitmapDescriptor icon) {
        startPointIcon = icon;
        return this;
    }

    public RouteOverlayOptions endPointIcon(BitmapDescriptor icon) {
        endPointIcon = icon;
        return this;
    }

    public RouteOverlayOptions carIcon(BitmapDescriptor icon) {
        carIcon = icon;
        return this;
    }

    public void setNormalWayPointDescriptor(BitmapDescriptor descriptor) {
        normalWayPointDescriptor = descriptor;
    }

    public void setWayPointVisible(boolean visible) {
        wayPointVisible = visible;
    }

    public BitmapDescriptor getStartPointIcon() {
        return startPointIcon;
    }

    public BitmapDescriptor getEndPointIcon() {
        return endPointIcon;
    }

    public BitmapDescriptor getCarIcon() {
        return carIcon;
    }

    public BitmapDescriptor getNormalWayPointDescriptor() {
        return normalWayPointDescriptor;
    }

    public boolean isWayPointVisible() {
        return wayPointVisible;
    }
}
