// Stand-in for the SCTX SDK's navigation view options (com.amap.sctx.SCTXNaviViewOptions): angle
// and day/night mode of the navigation view, zoom, follow and refresh behaviour and the route
// overlay it draws. The stand-in only keeps what it is given.
package com.amap.sctx;

public class SCTXNaviViewOptions {
    public enum NaviAngleMode {
        CAR_UP_MODE, NORTH_UP_MODE
    }

    public enum NaviViewMapMode {
        DAY, AUTO, NEIGHT
    }

    private NaviAngleMode naviAngleMode = NaviAngleMode.CAR_UP_MODE;
    private NaviViewMapMode naviViewMapMode = NaviViewMapMode.DAY;

    public void setNaviAngleMode(NaviAngleMode mode) {
        naviAngleMode = mode;
    }

    public NaviAngleMode getNaviAngleMode() {
        return naviAngleMode;
    }

    public void setNaviViewMapMode(NaviViewMapMode mode) {
        naviViewMapMode = mode;
    }

    public NaviViewMapMode getNaviViewMapMode() {
        return naviViewMapMode;
    }

    private boolean autoChangeZoom;
    private boolean mapVisible = true;
    private int zoom;
    private RouteOverlayOptions routeOverlayOptions;
    private boolean nightModeEnabled;
    private boolean follow;
    private boolean autoRefresh;

    public void setAutoChangeZoom(boolean autoChangeZoom) {
        this.autoChangeZoom = autoChangeZoom;
    }

    public void setMapVisible(boolean mapVisible) {
        this.mapVisible = mapVisible;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public void setRouteOverlayOptions(RouteOverlayOptions options) {
        routeOverlayOptions = options;
    }

    public void setNightModeEnabled(boolean enabled) {
        nightModeEnabled = enabled;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    private float pointToCenterX;
    private float pointToCenterY;
    private boolean drawTrafficLine = true;

    /** Screen point (x, y) the car is kept at while navigating. */
    public void setPointToCenter(float x, float y) {
        pointToCenterX = x;
        pointToCenterY = y;
    }

    public void setDrawTrafficLine(boolean drawTrafficLine) {
        this.drawTrafficLine = drawTrafficLine;
    }
}
