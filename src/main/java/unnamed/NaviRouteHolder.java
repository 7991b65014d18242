/*
 * Keeps an order's route points and car position and mirrors them onto an AMap as up to four
 * markers and one polyline. Setters such as calculateRoute, updateWayPoints, setState and bindView
 * store new values and then call refresh, which creates, moves or removes each overlay to match
 * the fields. getPathPoints feeds both the polyline and the camera bounds in updateCamera. The
 * route manager is asked to plan only in calculateRoute, after the drawing. The route callback is
 * kept in a field so that the manager rebuilt by bindView gets it too.
 */
package unnamed;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.sctx.DriverRouteManager;
import com.amap.sctx.OrderProperty;
import com.amap.sctx.RouteOverlayOptions;
import com.amap.sctx.WayPointInfo;
import com.amap.sctx.trace.SCTXTraceLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * The order route of the navigation controller on the map: it owns the SCTX route manager made by
 * the navigation view wrapper, and draws the order's start, end, first way point and car markers
 * and the route line through the way points, with the icons of the route overlay options. An
 * unbound holder's route manager is not tied to the navigation view (see
 * NaviViewWrapper.createRouteManager) until bindView.
 */
public class NaviRouteHolder {
    /**
     * Width a new polyline gets until setRouteWidth changes it.
     */
    private static final float DEFAULT_ROUTE_WIDTH = 18f;

    private final Context context;
    private final RouteOverlayOptions overlayOptions;
    /**
     * Not final: bindView replaces it once when the holder was created unbound.
     */
    private DriverRouteManager routeManager;
    /**
     * True until the first bindView. After that the manager is tied to a view and is never rebuilt
     * again.
     */
    private boolean unbound;
    /**
     * Saved so that the manager rebuilt in bindView gets the callback that setDriverRouteCallback
     * gave the first one.
     */
    private DriverRouteManager.DriverRouteCallback routeCallback;
    /**
     * May be null, and then refresh, updateCamera and the map setters do nothing. It changes only
     * in bindView, when the wrapper's map differs.
     */
    private AMap map;

    private OrderProperty orderProperty;
    private LatLng startPoint;
    private LatLng endPoint;
    /**
     * calculateRoute seeds this with the start only while it is null, so a position from setCenter
     * or updateTraceLocations survives a later route.
     */
    private LatLng carPosition;
    private String startName;
    private String endName;
    /**
     * Points the polyline passes through between start and end.
     */
    private List<LatLng> normalWayPoints;
    /**
     * Only the first entry gets a marker, and these points do not shape the polyline.
     */
    private List<WayPointInfo> wayPoints;
    private List<SCTXTraceLocation> traceLocations = new ArrayList<>();

    /**
     * Overlays owned by this holder, each null when nothing is drawn. refresh reuses them unless
     * the map reports them removed.
     */
    private Marker startMarker;
    private Marker endMarker;
    private Marker carMarker;
    private Marker wayPointMarker;
    private Polyline routeLine;
    /**
     * Remembered so that a polyline recreated by refresh keeps the visibility and width the
     * setters last chose.
     */
    private boolean routeVisible = true;
    private float routeWidth = DEFAULT_ROUTE_WIDTH;

    private int state;
    private int orderState;
    private int mode;
    private int naviMode;
    private int etaMode;
    private int navigationType;
    private int uploadInterval;
    private boolean naviActive = true;
    private boolean multiRouteEnabled;
    private boolean multipleRouteMode;
    private boolean routeWaitingShown;
    private boolean uploadOriginLocation;
    private boolean tbtLogEnabled;
    /**
     * Padding used only by updateCamera when fitting the bounds.
     */
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;

    private AMap.InfoWindowAdapter infoWindowAdapter;
    private DriverRouteManager.OnSelectRouteListener selectRouteListener;
    private DriverRouteManager.OnRouteIntersectionListener routeIntersectionListener;
    private NaviCallback2 naviListener;

    /**
     * The manager is made before any callback exists, so setDriverRouteCallback must follow for
     * its answers to be heard. The map is read once here and changes only in bindView.
     */
    public NaviRouteHolder(NaviViewWrapper wrapper, Context context, RouteOverlayOptions overlayOptions, boolean unbound) {
        this.context = context;
        this.overlayOptions = overlayOptions;
        this.unbound = unbound;
        this.routeManager = wrapper.createRouteManager(context, overlayOptions, unbound);
        this.map = wrapper.getMap();
    }

    /**
     * Draws the order's route from start to end through the way points and has the route manager
     * plan it; its callback hears the answer.
     */
    public void calculateRoute(OrderProperty orderProperty, LatLng start, LatLng end, String startName, String endName,
                               List<LatLng> wayPoints) throws AMapException {
        this.orderProperty = orderProperty;
        this.startPoint = start;
        this.endPoint = end;
        this.startName = startName;
        this.endName = endName;
        this.normalWayPoints = wayPoints;
        // Example: a first call with start A puts the car at A. A later call with start B leaves
        // the car at A.
        if (carPosition == null) {
            carPosition = start;
        }
        // Drawing comes first, so the straight line through the points is already on the map even
        // if planning throws AMapException.
        refresh();
        routeManager.calculateRoute(start, end, wayPoints);
    }

    /** A new start, end or way points for the same order: the route is drawn and planned again. */
    public void updateRoute(OrderProperty orderProperty, LatLng start, LatLng end, String startName, String endName,
                            List<LatLng> wayPoints) throws AMapException {
        // Same path as calculateRoute. The car position is kept, because it is no longer null.
        calculateRoute(orderProperty, start, end, startName, endName, wayPoints);
    }

    public void onOrderType(OrderProperty orderProperty) {
        this.orderProperty = orderProperty;
    }

    /** Redraws markers and route for the current points. */
    public void refresh() {
        // The fields still hold the points, so a later bindView with a map draws them.
        if (map == null) {
            return;
        }
        startMarker = place(startMarker, startPoint, overlayOptions.getStartPointIcon(), startName);
        endMarker = place(endMarker, endPoint, overlayOptions.getEndPointIcon(), endName);
        carMarker = place(carMarker, carPosition, overlayOptions.getCarIcon(), null);
        // A null or empty list gives null here, which removes the way-point marker.
        LatLng firstWayPoint = wayPoints != null && !wayPoints.isEmpty() ? wayPoints.get(0).getPosition() : null;
        wayPointMarker = place(wayPointMarker, firstWayPoint, overlayOptions.getNormalWayPointDescriptor(), null);
        List<LatLng> points = getPathPoints();
        // With no start or end, an existing polyline is removed rather than left stale.
        if (points == null) {
            clearRoute();
        } else if (routeLine == null || routeLine.isRemoved()) {
            routeLine = map.addPolyline(new PolylineOptions().addAll(points).width(routeWidth).visible(routeVisible));
        } else {
            routeLine.setPoints(points);
        }
    }

    /**
     * Returns the marker to keep. That is null when position is null (the old one is removed), a
     * new marker when none is live, and otherwise the same marker moved. Icon and title apply only
     * on creation, so a new name does not retitle a live marker.
     */
    private Marker place(Marker marker, LatLng position, com.amap.api.maps.model.BitmapDescriptor icon, String title) {
        if (position == null) {
            if (marker != null) {
                marker.remove();
            }
            return null;
        }
        if (marker == null || marker.isRemoved()) {
            return map.addMarker(new MarkerOptions().position(position).icon(icon).title(title));
        }
        marker.setPosition(position);
        return marker;
    }

    /**
     * Draws the same way as refresh whatever the reason.
     */
    public void drawRoute(String reason) {
        refresh();
    }

    /** Start, way points and end in order; null before a route is set. */
    public List<LatLng> getPathPoints() {
        // Example: start S, way points [W1, W2] and end E give [S, W1, W2, E]. Null way points
        // give [S, E].
        if (startPoint == null || endPoint == null) {
            return null;
        }
        List<LatLng> points = new ArrayList<>();
        points.add(startPoint);
        if (normalWayPoints != null) {
            points.addAll(normalWayPoints);
        }
        points.add(endPoint);
        return points;
    }

    /**
     * Only the polyline goes; the markers stay.
     */
    public void clearRoute() {
        if (routeLine != null) {
            routeLine.remove();
            routeLine = null;
        }
    }

    /**
     * Draws on the map of the given navigation view from now on; an unbound holder's route manager is
     * made again, tied to that view, with the same callback.
     */
    public void bindView(NaviViewWrapper wrapper) {
        // Only the first bind of an unbound holder rebuilds the manager. If no callback was set
        // yet, null is passed on.
        if (unbound) {
            unbound = false;
            routeManager = wrapper.createRouteManager(context, overlayOptions, false);
            routeManager.setDriverRouteCallback(routeCallback);
        }
        AMap newMap = wrapper.getMap();
        // The overlays belong to the old map, so they are removed there before switching. With the
        // same map, refresh just updates them.
        if (newMap != map) {
            removeAll();
            map = newMap;
        }
        refresh();
    }

    private void removeAll() {
        for (Marker marker : new Marker[]{startMarker, endMarker, carMarker, wayPointMarker}) {
            if (marker != null) {
                marker.remove();
            }
        }
        startMarker = endMarker = carMarker = wayPointMarker = null;
        clearRoute();
    }

    public Marker getStartMarker() {
        return startMarker;
    }

    public Marker getEndMarker() {
        return endMarker;
    }

    public Marker getCarMarker() {
        return carMarker;
    }

    public Marker getWayPointMarker() {
        return wayPointMarker;
    }

    public Polyline getRouteOverlay() {
        return routeLine;
    }

    public void setWayPoints(List<WayPointInfo> wayPoints) {
        this.wayPoints = wayPoints;
    }

    public void updateWayPoints(List<WayPointInfo> wayPoints) {
        this.wayPoints = wayPoints;
        refresh();
    }

    /** The driver's positions since the last upload; the car is put at the latest one. */
    public void updateTraceLocations(List<SCTXTraceLocation> traceLocations) {
        // The list is copied, so later changes to the caller's list do not reach the stored trace.
        // A null list throws, and an empty one leaves the car where it was.
        this.traceLocations = new ArrayList<>(traceLocations);
        if (!traceLocations.isEmpty()) {
            // The last entry is the newest. The marker moves only at the next refresh, since
            // setCenter does not redraw.
            setCenter(traceLocations.get(traceLocations.size() - 1).getLocation());
        }
    }

    /** The driver's position, where the car marker is drawn. */
    public void setCenter(LatLng position) {
        carPosition = position;
    }

    /**
     * Stored in the left, right, top, bottom order that newLatLngBoundsRect takes below.
     */
    public void setPadding(int left, int right, int top, int bottom) {
        paddingLeft = left;
        paddingRight = right;
        paddingTop = top;
        paddingBottom = bottom;
    }

    /** Fits the camera to the route and car within the padding. */
    public void updateCamera() {
        List<LatLng> points = getPathPoints();
        // With no map or no route, the camera stays as it is.
        if (map == null || points == null) {
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        // The car may lie off the route, so it is included to keep it on screen.
        if (carPosition != null) {
            builder.include(carPosition);
        }
        map.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), paddingLeft, paddingRight, paddingTop, paddingBottom));
    }

    public void refreshRoutes() {
        refresh();
    }

    public void setLocationEnabled(boolean enabled) {
        if (map != null) {
            map.setMyLocationEnabled(enabled);
        }
    }

    public void setRouteVisible(boolean visible) {
        routeVisible = visible;
        // With no polyline, the value waits for the one refresh creates next.
        if (routeLine != null) {
            routeLine.setVisible(visible);
        }
    }

    public void setRouteWidth(int width) {
        // The int width is kept as a float for PolylineOptions.width.
        routeWidth = width;
        if (routeLine != null) {
            routeLine.setWidth(width);
        }
    }

    public void setTrafficEnabled(boolean enabled) {
        if (map != null) {
            map.setTrafficEnabled(enabled);
        }
    }

    public void setState(int state) {
        this.state = state;
        // Of the mode and state setters, only this one redraws.
        refresh();
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setNaviActive(boolean active) {
        this.naviActive = active;
    }

    public void setNaviMode(int naviMode) {
        this.naviMode = naviMode;
    }

    public void setEtaMode(int etaMode) {
        this.etaMode = etaMode;
    }

    public void setNavigationType(int navigationType) {
        this.navigationType = navigationType;
    }

    public void setUploadInterval(int intervalMs) {
        this.uploadInterval = intervalMs;
    }

    public void setMultiRouteEnabled(boolean enabled) {
        this.multiRouteEnabled = enabled;
    }

    public void setMultipleRouteMode(boolean multipleRouteMode) {
        this.multipleRouteMode = multipleRouteMode;
    }

    public void setRouteWaitingShown(boolean shown) {
        this.routeWaitingShown = shown;
    }

    public void setUploadOriginLocation(boolean upload) {
        this.uploadOriginLocation = upload;
    }

    public void setTbtLogEnabled(boolean enabled) {
        this.tbtLogEnabled = enabled;
    }

    public void setInfoWindowAdapter(AMap.InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    public void setSelectRouteListener(DriverRouteManager.OnSelectRouteListener listener) {
        this.selectRouteListener = listener;
    }

    public void setRouteIntersectionListener(DriverRouteManager.OnRouteIntersectionListener listener) {
        this.routeIntersectionListener = listener;
    }

    public void setNaviListener(NaviCallback2 listener) {
        this.naviListener = listener;
    }

    public void setDriverRouteCallback(DriverRouteManager.DriverRouteCallback callback) {
        routeCallback = callback;
        // Set on the current manager now, and saved for a manager rebuilt by bindView.
        routeManager.setDriverRouteCallback(callback);
    }

    /** Removes everything drawn; the holder is not used afterwards. */
    public void destroy() {
        // Overlays are removed first, then the manager's callback is set to null so the caller's
        // handler is detached.
        removeAll();
        routeManager.setDriverRouteCallback(null);
    }
}
