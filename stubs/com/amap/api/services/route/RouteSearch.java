// Stand-in for the Amap search SDK's RouteSearch (com.amap.api.services.route.RouteSearch). A drive
// search here is worked out from its input, with no route server: the path runs straight from the
// start through each pass point to the end, one step a leg, each leg measured as a great-circle
// distance. The result reaches the listener on the main thread, with code 1000 (success), or 1901
// when the start or end is missing.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteSearch {
    private static final double EARTH_RADIUS_M = 6371008.8;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;
        private final List<LatLonPoint> passedByPoints;
        private final List<List<LatLonPoint>> avoidPolygons;
        private final String avoidRoad;
        private String extensions = "base";

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedByPoints = passedByPoints;
            this.avoidPolygons = avoidPolygons;
            this.avoidRoad = avoidRoad;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public int getMode() {
            return mode;
        }

        public List<LatLonPoint> getPassedByPoints() {
            return passedByPoints;
        }

        public List<List<LatLonPoint>> getAvoidpolygons() {
            return avoidPolygons;
        }

        public String getAvoidRoad() {
            return avoidRoad;
        }

        public void setExtensions(String extensions) {
            this.extensions = extensions;
        }

        public String getExtensions() {
            return extensions;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) throws AMapException {
        if (context == null) {
            throw new AMapException("context is null", AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
        }
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        mainHandler.post(() -> {
            DriveRouteResult result = null;
            int code = AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
            try {
                result = calculateDriveRoute(query);
                code = AMapException.CODE_AMAP_SUCCESS;
            } catch (AMapException e) {
                code = e.getErrorCode();
            }
            if (listener != null) {
                listener.onDriveRouteSearched(result, code);
            }
        });
    }

    /**
     * The query's mode, avoid polygons and avoid road are never read here, so every mode gives the
     * same straight path; the SDK's route service uses them to choose roads.
     */
    public DriveRouteResult calculateDriveRoute(DriveRouteQuery query) throws AMapException {
        if (query == null || query.getFromAndTo() == null || query.getFromAndTo().getFrom() == null
                || query.getFromAndTo().getTo() == null) {
            throw new AMapException("missing start or end", AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
        }
        List<LatLonPoint> stops = new ArrayList<>();
        stops.add(query.getFromAndTo().getFrom());
        if (query.getPassedByPoints() != null) {
            for (LatLonPoint p : query.getPassedByPoints()) {
                if (p != null) {
                    stops.add(p);
                }
            }
        }
        stops.add(query.getFromAndTo().getTo());
        List<DriveStep> steps = new ArrayList<>();
        float total = 0f;
        for (int i = 1; i < stops.size(); i++) {
            LatLonPoint a = stops.get(i - 1);
            LatLonPoint b = stops.get(i);
            List<LatLonPoint> line = new ArrayList<>();
            line.add(a);
            line.add(b);
            float d = (float) distance(a, b);
            steps.add(new DriveStep(line, d));
            total += d;
        }
        List<DrivePath> paths = new ArrayList<>();
        paths.add(new DrivePath(steps, total));
        return new DriveRouteResult(query, paths);
    }

    /**
     * Gives the haversine distance in metres on a sphere of mean Earth radius, where the SDK
     * measures steps along roads. One degree of latitude at the same longitude gives 6371008.8 ×
     * π/180 ≈ 111195 m. The clamp keeps asin's argument at most 1 when rounding lifts sqrt(h) just
     * above it near antipodal points, which would otherwise give NaN.
     */
    static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }
}
