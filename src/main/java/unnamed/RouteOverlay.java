/*
 * Draws and removes one route's map objects. addToMap runs init, which builds the point list, then
 * adds the polyline, start and end markers and step markers; every marker goes into markers and
 * the polyline into polyline, so remove can take them off again. zoomToSpan reads points, so it
 * covers the path only after init.
 */
package unnamed;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one drive route on a map: start and end markers, the path as a polyline and a marker where
 * each later step begins. The path may be null, for a route shown by its end points alone.
 */
public class RouteOverlay {
    public static final int DEFAULT_COLOR = 0xFF3D98FF;
    /**
     * The long constructor falls back to this width for any value of zero or less.
     */
    public static final float DEFAULT_WIDTH = 18f;

    public final AMap map;
    public final DrivePath path;
    public final LatLng start;
    public final LatLng end;
    public final BitmapDescriptor startIcon;
    public final BitmapDescriptor endIcon;
    public final int routeColor;
    public final float routeWidth;

    /**
     * Empty until init runs; each init rebuilds it from scratch.
     */
    public final List<LatLng> points = new ArrayList<>();
    public final List<Marker> markers = new ArrayList<>();
    public Polyline polyline;

    public RouteOverlay(AMap map, DrivePath path, LatLng start, LatLng end) {
        this(map, path, start, end, null, null, DEFAULT_COLOR, DEFAULT_WIDTH);
    }

    public RouteOverlay(AMap map, DrivePath path, LatLng start, LatLng end, BitmapDescriptor startIcon,
                        BitmapDescriptor endIcon, int routeColor, float routeWidth) {
        this.map = map;
        this.path = path;
        this.start = start;
        this.end = end;
        this.startIcon = startIcon;
        this.endIcon = endIcon;
        this.routeColor = routeColor;
        // For example a width of -1 or 0 becomes 18.
        this.routeWidth = routeWidth > 0 ? routeWidth : DEFAULT_WIDTH;
    }

    /**
     * Collects the path's points: the start, every step's polyline, the end.
     */
    public void init() {
        points.clear();
        if (start != null) {
            points.add(start);
        }
        // A null path or step list leaves only start and end in the list.
        if (path != null && path.getSteps() != null) {
            for (DriveStep step : path.getSteps()) {
                // Null steps and steps without a polyline are skipped rather than ending the walk.
                if (step == null || step.getPolyline() == null) {
                    continue;
                }
                for (LatLonPoint p : step.getPolyline()) {
                    LatLng latLng = new LatLng(p.getLatitude(), p.getLongitude());
                    // A point equal to the last one kept is dropped, so where one step ends on the
                    // point where the next begins, that point appears once.
                    if (points.isEmpty() || !points.get(points.size() - 1).equals(latLng)) {
                        points.add(latLng);
                    }
                }
            }
        }
        // The end is appended unless it already closes the list, so a path ending exactly at end
        // does not repeat it.
        if (end != null && (points.isEmpty() || !points.get(points.size() - 1).equals(end))) {
            points.add(end);
        }
    }

    public void addStartAndEndMarker() {
        if (start != null) {
            markers.add(map.addMarker(new MarkerOptions().position(start).icon(startIcon).title("起点")));
        }
        if (end != null) {
            markers.add(map.addMarker(new MarkerOptions().position(end).icon(endIcon).title("终点")));
        }
    }

    public void addPolyline() {
        // A polyline needs two points; with a null path and only one end set, nothing is drawn and
        // polyline stays null.
        if (points.size() < 2) {
            return;
        }
        polyline = map.addPolyline(new PolylineOptions().addAll(points).color(routeColor).width(routeWidth));
    }

    /**
     * A marker at the first point of each step after the first.
     */
    public void addStepMarkers() {
        if (path == null || path.getSteps() == null) {
            return;
        }
        List<DriveStep> steps = path.getSteps();
        // Counting from 1 skips the first step, so it gets no step marker.
        for (int i = 1; i < steps.size(); i++) {
            DriveStep step = steps.get(i);
            if (step == null || step.getPolyline() == null || step.getPolyline().isEmpty()) {
                continue;
            }
            LatLonPoint p = step.getPolyline().get(0);
            // Anchoring at 0.5, 0.5 centres the marker icon on the point.
            markers.add(map.addMarker(new MarkerOptions().position(new LatLng(p.getLatitude(), p.getLongitude()))
                    .anchor(0.5f, 0.5f)));
        }
    }

    public void addToMap() {
        init();
        addPolyline();
        addStartAndEndMarker();
        addStepMarkers();
    }

    /**
     * Fits the camera to the whole route within the given padding (pixels).
     */
    public void zoomToSpan(int left, int top, int right, int bottom) {
        // After init the list already holds start and end; adding them again leaves the bounds
        // unchanged and still frames them when init has not run.
        List<LatLng> all = new ArrayList<>(points);
        if (start != null) {
            all.add(start);
        }
        if (end != null) {
            all.add(end);
        }
        zoomTo(all, left, top, right, bottom);
    }

    /**
     * Fits the camera to the start and end points only.
     */
    public void zoomToStartEnd(int left, int top, int right, int bottom) {
        List<LatLng> ends = new ArrayList<>();
        if (start != null) {
            ends.add(start);
        }
        if (end != null) {
            ends.add(end);
        }
        zoomTo(ends, left, top, right, bottom);
    }

    public final void zoomTo(List<LatLng> list, int left, int top, int right, int bottom) {
        // An empty list leaves the camera where it is.
        if (map == null || list.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng p : list) {
            builder.include(p);
        }
        // The padding goes to the factory in left, right, top, bottom order, which is the order
        // this method takes.
        map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), left, right, top, bottom));
    }

    /**
     * points are kept, so a later addPolyline or zoomToSpan still works after removal.
     */
    public void remove() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
    }

    public void removeFromMap() {
        remove();
    }
}
