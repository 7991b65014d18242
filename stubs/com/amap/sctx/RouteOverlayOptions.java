// Stand-in for the SCTX SDK's RouteOverlayOptions (com.amap.sctx.RouteOverlayOptions): how the
// SDK's route overlay is drawn (traffic textures) and the screen margins it keeps when fitting the
// route. The stand-in only keeps what it is given.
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
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;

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
}
