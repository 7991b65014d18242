// Stand-in for the SCTX SDK's SCTXServiceManager (com.amap.sctx.service.SCTXServiceManager): hands
// out the SDK's services. The navigation engine is not here; its stand-in keeps what it is told
// (last extra GPS fix, screen flag, requested strategy) and navigates nowhere; a route calculation
// is worked out from its points (straight legs, great-circle lengths), and the route manager's
// drive route becomes its current path, which its listeners hear. The driver service's
// restriction query needs the SDK's server: its stand-in answers every query with an error.
package com.amap.sctx.service;

import android.location.Location;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNaviIndependentRouteListener;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.ParallelRoadListener;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviPathGroup;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPoi;
import com.amap.sctx.SCTXConfig;
import com.amap.sctx.driver.trafficrestriction.ITrafficRestrictionCallback;
import com.amap.sctx.service.interfaces.IAMapNaviService;
import com.amap.sctx.service.interfaces.ISCTXDriverService;

import java.util.ArrayList;
import java.util.List;

public final class SCTXServiceManager {
    private static final NaviServiceStandIn NAVI = new NaviServiceStandIn();
    private static final DriverServiceStandIn DRIVER = new DriverServiceStandIn();

    private SCTXServiceManager() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        if (type == IAMapNaviService.class) {
            return (T) NAVI;
        }
        if (type == ISCTXDriverService.class) {
            return (T) DRIVER;
        }
        throw new IllegalArgumentException("no SCTX service " + type);
    }

    /**
     * The route manager's drive route (the SDK's inner link to its engine): worked out as an
     * independent route, its path becomes the engine's current one with a new path id, and each
     * navigation listener hears the calculation. Answers the path id, or a failure's error code.
     */
    public static int calculateDriveRoute(LatLng start, LatLng end, List<LatLng> wayPoints) {
        List<NaviPoi> ways = new ArrayList<>();
        if (wayPoints != null) {
            for (LatLng point : wayPoints) {
                ways.add(new NaviPoi(null, point, null));
            }
        }
        int[] answer = {NaviServiceStandIn.BAD_ROUTE_POINT};
        NAVI.independentCalculateRoute(new NaviPoi(null, start, null), new NaviPoi(null, end, null), ways, 0, 0,
                new AMapNaviIndependentRouteListener() {
                    @Override
                    public void onIndependentCalculateSuccess(AMapNaviPathGroup pathGroup) {
                        AMapNaviPath path = pathGroup.getPaths().get(0);
                        path.setPathid(answer[0] = ++NAVI.lastPathId);
                        NAVI.naviPath = path;
                        AMapCalcRouteResult result = new AMapCalcRouteResult();
                        result.setRouteid(new int[]{answer[0]});
                        for (AMapNaviListener listener : NAVI.naviListeners) {
                            listener.onCalculateRouteSuccess(result);
                        }
                    }

                    @Override
                    public void onIndependentCalculateFail(AMapCalcRouteResult result) {
                        for (AMapNaviListener listener : NAVI.naviListeners) {
                            listener.onCalculateRouteFailure(result);
                        }
                    }

                    @Override
                    public void onIndependentCalculateInvoke(int type) {
                    }
                });
        return answer[0];
    }

    static final class NaviServiceStandIn implements IAMapNaviService {
        static final int BAD_ROUTE_POINT = -1;
        volatile Location extraGps;
        volatile boolean screenAlwaysBright;
        volatile int strategy = -1;
        volatile boolean navigating;
        volatile int parallelRoadType;
        volatile AMapNaviPath naviPath;
        int lastPathId;
        final java.util.List<AMapNaviListener> naviListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
        final java.util.List<ParallelRoadListener> parallelRoadListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
        final java.util.List<com.amap.sctx.driver.overlay.CustomOverlayScene> overlayScenes = new java.util.concurrent.CopyOnWriteArrayList<>();

        @Override
        public void addCustomOverlayScene(com.amap.sctx.driver.overlay.CustomOverlayScene scene) {
            if (scene != null && !overlayScenes.contains(scene)) {
                overlayScenes.add(scene);
            }
        }

        @Override
        public void removeCustomOverlayScene(com.amap.sctx.driver.overlay.CustomOverlayScene scene) {
            overlayScenes.remove(scene);
        }

        @Override
        public String getVersion() {
            return SCTXConfig.getVersion();
        }

        @Override
        public void reCalculateRoute(int strategy) {
            // Only the strategy is stored. No route is planned and no navigation listener is
            // called, whereas in the navigation SDK a recalculation ends in a route success or
            // failure callback.
            this.strategy = strategy;
        }

        @Override
        public void setNewExtraGPSData(int coordinateType, Location location) {
            // The coordinateType argument is ignored here. In the navigation SDK it says which
            // coordinate system the external fix is in.
            extraGps = location;
        }

        @Override
        public void setScreenAlwaysBright(boolean alwaysBright) {
            screenAlwaysBright = alwaysBright;
        }

        @Override
        public void stopNavi() {
            navigating = false;
        }

        @Override
        public void destroy() {
            navigating = false;
            extraGps = null;
            naviPath = null;
        }

        @Override
        public void addAMapNaviListener(AMapNaviListener listener) {
            naviListeners.add(listener);
        }

        @Override
        public void removeAMapNaviListener(AMapNaviListener listener) {
            naviListeners.remove(listener);
        }

        /** The route manager's last drive route; none before one is planned or after destroy. */
        @Override
        public AMapNaviPath getNaviPath() {
            return naviPath;
        }

        @Override
        public void switchParallelRoad(int parallelRoadType) {
            // Only the type is recorded. The road being navigated does not change and no
            // parallel-road listener is ever called, whereas the navigation SDK switches between
            // the main and the side road.
            this.parallelRoadType = parallelRoadType;
        }

        @Override
        public void addParallelRoadListener(ParallelRoadListener listener) {
            parallelRoadListeners.add(listener);
        }

        @Override
        public void removeParallelRoadListener(ParallelRoadListener listener) {
            parallelRoadListeners.remove(listener);
        }

        /**
         * A route worked out from its points, with no routing engine: straight legs from the start
         * through each way point to the end, its length the sum of the legs' great-circle lengths;
         * no travel time is known (0). A missing point or one that is not a coordinate fails.
         */
        @Override
        public void independentCalculateRoute(NaviPoi start, NaviPoi end, List<NaviPoi> wayPoints, int strategy,
                                              int calculateRouteType, AMapNaviIndependentRouteListener listener) {
            if (listener == null) {
                return;
            }
            // The strategy argument is ignored, so every strategy gives the same straight-line
            // route. In the navigation SDK it picks the route preference.
            listener.onIndependentCalculateInvoke(calculateRouteType);
            List<NaviPoi> stops = new ArrayList<>();
            stops.add(start);
            if (wayPoints != null) {
                stops.addAll(wayPoints);
            }
            stops.add(end);
            AMapNaviPath path = new AMapNaviPath();
            float length = 0f;
            LatLng previous = null;
            for (NaviPoi stop : stops) {
                LatLng point = stop == null ? null : stop.getCoordinate();
                if (point == null || Double.isNaN(point.latitude) || Double.isNaN(point.longitude)) {
                    listener.onIndependentCalculateFail(new AMapCalcRouteResult(BAD_ROUTE_POINT, "bad route point"));
                    return;
                }
                path.getCoordList().add(new NaviLatLng(point.latitude, point.longitude));
                if (previous != null) {
                    length += AMapUtils.calculateLineDistance(previous, point);
                }
                previous = point;
            }
            path.setAllLength(Math.round(length));
            AMapNaviPathGroup group = new AMapNaviPathGroup();
            group.getPaths().add(path);
            listener.onIndependentCalculateSuccess(group);
        }
    }

    static final class DriverServiceStandIn implements ISCTXDriverService {
        static final int NOT_SERVED = -1;

        @Override
        public void checkTrafficRestriction(ITrafficRestrictionCallback callback) {
            callback.onError(NOT_SERVED, "traffic restriction service not available");
        }

        @Override
        public void checkTrafficRestriction(String adcode, double lat, double lon, ITrafficRestrictionCallback callback) {
            callback.onError(NOT_SERVED, "traffic restriction service not available");
        }
    }
}
