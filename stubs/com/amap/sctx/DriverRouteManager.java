// Stand-in for the SCTX SDK's driver route manager (com.amap.sctx.DriverRouteManager): plans and
// shows the driver's order route and reports route events. The stand-in keeps what it is given and
// plans the order's route on the navigation engine stand-in (SCTXServiceManager), answering its
// callback with the path id or the failure.
package com.amap.sctx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.LatLng;
import com.amap.sctx.driver.routeintersection.RouteIntersectionAdaptInfo;
import com.amap.sctx.service.SCTXServiceManager;

import java.util.List;

public class DriverRouteManager {
    public interface DriverRouteCallback {
        boolean onSelectRoute(List<NaviPathInfo> list);

        void onRouteStatusChange(float remainDistance, long remainTime, float actualRemainDistance,
                                 long actualRemainTime);

        void onOnceOverSpeed(OnceOverSpeedInfo info);

        void onArrivePickUpPosition();

        void onArriveWayPoint(WayPointInfo wayPointInfo);

        void onArriveDestination();

        void onCalculateRouteFailure();

        void onCalculateRouteSuccess(int[] routeIds);

        void onError(int errorCode, String msg);
    }

    public interface OnSelectRouteListener {
        void onSelectRouteId(String routeId, int source);
    }

    public interface OnRouteIntersectionListener {
        void onRouteIntersection(RouteIntersectionAdaptInfo info);
    }

    /** What the SDK's navigation is started with. The stand-in only keeps it. */
    public static class NaviParams {
        private boolean needCalculateRoute;
        private boolean multipleRouteNaviMode;
        private boolean trafficEnable;
        private boolean useInnerVoice;
        private boolean showExitNaviDialog;
        private boolean showRouteStrategyPreferenceView;

        public void setNeedCalculateRoute(boolean value) {
            needCalculateRoute = value;
        }

        public void setMultipleRouteNaviMode(boolean value) {
            multipleRouteNaviMode = value;
        }

        public void setTrafficEnable(boolean value) {
            trafficEnable = value;
        }

        public void setUseInnerVoice(boolean value) {
            useInnerVoice = value;
        }

        public void setShowExitNaviDialog(boolean value) {
            showExitNaviDialog = value;
        }

        public void setShowRouteStrategyPreferenceView(boolean value) {
            showRouteStrategyPreferenceView = value;
        }
    }

    /** The SDK's debug logging: the stand-in has none to switch. */
    public static void setDebugEnabled(boolean enabled, boolean toFile) {
    }

    private final Context context;
    private final RouteOverlayOptions overlayOptions;
    private final SCTXNaviView naviView;
    private DriverRouteCallback callback;

    public DriverRouteManager(Context context, RouteOverlayOptions overlayOptions, SCTXNaviView naviView,
                              AMapPrivacyStatusListener privacyStatusListener) {
        this.context = context;
        this.overlayOptions = overlayOptions;
        this.naviView = naviView;
    }

    public void setDriverRouteCallback(DriverRouteCallback callback) {
        this.callback = callback;
    }

    /**
     * Plans the route from start through the way points to end. As the SDK's, the answer comes later
     * on the main thread: the engine's listeners hear it, then this manager's callback, with the
     * path id, or its failure when a point is missing or not a coordinate.
     */
    public void calculateRoute(LatLng start, LatLng end, List<LatLng> wayPoints) {
        new Handler(Looper.getMainLooper()).post(() -> {
            int pathId = SCTXServiceManager.calculateDriveRoute(start, end, wayPoints);
            DriverRouteCallback current = callback;
            if (current != null && pathId > 0) {
                current.onCalculateRouteSuccess(new int[]{pathId});
            } else if (current != null) {
                current.onCalculateRouteFailure();
            }
        });
    }
}
