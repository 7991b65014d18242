package unnamed;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CrossOverlay;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.amap.api.navi.ParallelRoadListener;
import com.amap.api.navi.model.AMapNaviForbiddenInfo;
import com.amap.api.navi.model.AMapNaviLimitInfo;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapRestrictionInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.sctx.DriverRouteManager;
import com.amap.sctx.NaviPathInfo;
import com.amap.sctx.OnceOverSpeedInfo;
import com.amap.sctx.WayPointInfo;
import com.amap.sctx.driver.routeintersection.NextSectionAction;
import com.amap.sctx.service.interfaces.IAMapNaviService;
import com.autonavi.base.ae.gmap.gloverlay.AVectorCrossAttr;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriveNaviController extends BaseOrderNavi {

    public NaviInfo naviInfo = null;
    public String laneType = "0";
    public static DriveNaviController instance;
    public static final AtomicReference<DriveNaviController> instanceRef = new AtomicReference<>();
    public int naviState;
    public TrafficHelper trafficHelper;
    public NaviViewWrapper naviViewWrapper;
    public View contentView;
    public RelativeLayout.LayoutParams layoutParams;
    public NaviInfo naviInfo2;
    public JsFunctionCallback routeInfoCallback;
    public int actionState;
    public int cameraType;
    public MapHelper mapHelper;
    public LinearLayout waitInfoLayout;
    public JsFunctionCallback naviStateCallback;
    public long estimatedTime;
    public int cameraDistanceLimit;
    public JsFunctionCallback calcRouteCallback;
    public JsFunctionCallback trafficCallback;
    public float cameraSpeed;
    public IAMapNaviService naviService;
    public RelativeLayout.LayoutParams layoutParams2;
    public List<Marker> wayPointMarkers;
    public RelativeLayout mainLayout;
    public com.valdevia.global.Callback callback;
    public JsFunctionCallback arriveCallback;
    public CrossOverlay crossOverlay;
    public NaviRouteHolder routeHolder;
    public int orderState;
    public JsFunctionCallback laneCallback;
    public List<WayPointInfo> wayPoints;
    public JsFunctionCallback selectRouteCallback;
    public IAjxContext ajxContext;
    public List<Integer> routeIds;
    public int screenWidth;
    public int screenHeight;
    public JsFunctionCallback statusCallback;
    public int naviMode;
    public String extraInfo;
    public String routeParams;
    public LatLng currentLatLng = null;
    public LatLng destinationPoint = null;
    public ParallelRoadListener parallelRoadListener = null;
    public int lastMapType = 0;
    public boolean guideEnabled = false;
    public boolean autoFinishOnExit = false;
    public String lastErrorMessage = null;
    public int calcRetryCount = 0;
    /**
     * These maps are final but mutable. Callers change their contents instead of replacing them.
     */
    public final HashMap<String, String> passengerTexts = new HashMap<>();
    public final HashMap<String, String> extraParams = new HashMap<>();
    public boolean isNaviStarted = false;
    public boolean destroyed = false;
    public boolean exitedPage = false;
    public boolean isGpsWeak = false;
    public boolean naviPaused = false;
    public int maxRetry = 3;
    public boolean hasPlayed = false;
    public boolean firstRouteDone = false;
    public String firstCalcTag = "first_calculate_route";
    public boolean isCameraShown = false;
    public int calcCount = 0;
    public boolean autoRoute = true;
    public int routeStrategy = 1;
    public boolean showTrafficLight = true;
    public boolean showCross = true;
    public AVectorCrossAttr crossAttr = new AVectorCrossAttr();
    public DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * This initializer runs only after the superclass constructor returns, so nativeContext must
     * already be set by then; the other field initializers do not depend on it.
     */
    public WindowManager windowManager = (WindowManager) nativeContext.getSystemService("window");
    public boolean routeVisible = false;
    /**
     * The keys are LatLng values, so lookups match on equal coordinates rather than on the same
     * object.
     */
    public Map<LatLng, String> cameraIconMap = new ArrayMap<>();
    public AtomicInteger orderCounter = new AtomicInteger(0);
    public AtomicLong lastLocationTime = new AtomicLong(0L);
    public AtomicLong lastRouteTime = new AtomicLong(0L);
    public AtomicLong lastReportTime = new AtomicLong(0L);
    public Polyline guideLine = null;
    public Marker endMarker = null;
    public Polygon areaPolygon = null;
    public BitmapDescriptor markerIcon = null;
    public int paddingLeft = 0;
    public int paddingTop = 0;
    public int paddingRight = 0;
    public int paddingBottom = 0;
    public int crossWidth = 0;
    public int crossHeight = 0;
    public int crossMarginTop = 0;
    public boolean showWayPoints = false;
    public boolean isFirstLocation = false;
    public long lastUpdateTime = 0L;
    public int selectedRouteIndex = -1;
    public boolean hasArrived = false;
    public boolean hasArrivedPickUp = false;
    public boolean routeRequested = false;
    /**
     * Both methods return null, and the adapter creates no view of its own for any marker.
     */
    public AMap.InfoWindowAdapter infoWindowAdapter = new AMap.InfoWindowAdapter() {
        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }
    };
    /**
     * A null info is ignored without sending anything. Otherwise the result is one debug message
     * of type 16 with isValid as 1/0, defActionIdx and the list of next actions.
     */
    public final DriverRouteManager.OnRouteIntersectionListener routeIntersectionListener = routeIntersectionAdaptInfo -> {
        if (routeIntersectionAdaptInfo == null) {
            return;
        }
        try {
            JSONObject jsonObjectType = new JSONObject();
            jsonObjectType.put("type", 16);
            JSONObject jsonObjectData = new JSONObject();
            JSONObject jsonObjectValue = new JSONObject();
            jsonObjectValue.put("isValid", routeIntersectionAdaptInfo.isValid ? 1 : 0);
            jsonObjectValue.put("defActionIdx", routeIntersectionAdaptInfo.defActionIdx);
            JSONArray jsonArrayNextActions = new JSONArray();
            // The actions are copied only when the info is valid and non-empty. The nextActions
            // key is still written below, as an empty array, so receivers always find it.
            if (routeIntersectionAdaptInfo.isValid && !routeIntersectionAdaptInfo.nextSectionActions.isEmpty()) {
                for (NextSectionAction nextSectionAction : routeIntersectionAdaptInfo.nextSectionActions) {
                    JSONObject jsonObjectAction = new JSONObject();
                    jsonObjectAction.put("type", nextSectionAction.type);
                    jsonObjectAction.put("title", nextSectionAction.title);
                    jsonObjectAction.put("payload", nextSectionAction.payload);
                    jsonArrayNextActions.put(jsonObjectAction);
                }
            }
            // JSON building errors are caught and logged, so a bad field drops this one message
            // without reaching the caller.
            jsonObjectValue.put("nextActions", jsonArrayNextActions);
            jsonObjectData.put("value", jsonObjectValue);
            jsonObjectType.put("data", jsonObjectData);
            DebugMessenger.getInstance().send(jsonObjectType.toString());
        } catch (JSONException e) {
            Logger3.error(e);
        }
    };

    public DriverRouteManager.DriverRouteCallback driverRouteCallback = new DriverRouteManager.DriverRouteCallback() {
        @Override
        public boolean onSelectRoute(List<NaviPathInfo> list) {
            return false;
        }

        @Override
        public void onRouteStatusChange(float remainDistance, long remainTime, float actualRemainDistance,
                                        long actualRemainTime) {
            // The callback is looked up again when it is used. Any exception thrown while building
            // or delivering the JSON is caught and logged here.
            if (getDisplayCallback(DriveNaviController.this) != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("orderId", getCurrentCity());
                    // Only the actual remaining distance and time reach the display callback. The
                    // planned remainDistance and remainTime parameters are not forwarded.
                    jsonObject.put("remainingDistance", actualRemainDistance);
                    jsonObject.put("estimatedTime",actualRemainTime);
                    getDisplayCallback(DriveNaviController.this).callback(jsonObject.toString());
                } catch (Exception e) {
                    Logger3.error(e);
                }
            }
        }

        @Override
        public void onOnceOverSpeed(OnceOverSpeedInfo onceOverSpeedInfo) {
        }

        @Override
        public void onArrivePickUpPosition() {
            Map<String, String> params = new ArrayMap<>();
            params.put("action", "DriverRouteCallback.onArrivePickUpPosition");
            params.put("orderId", getCurrentCity());
            // Tracking and event dispatch happen whether or not debugFlagA is set. Only the debug
            // message of type 10 depends on the flag.
            Analytics.track("sdk", "sdk_callback", params);
            NaviModeManager.getInstance().dispatchEvent("onArriveDestination", null);
            if (debugFlagA) {
                try {
                    JSONObject jsonObjectType = new JSONObject();
                    jsonObjectType.put("type", 10);
                    JSONObject jsonObjectData = new JSONObject();
                    jsonObjectData.put("value", "1");
                    jsonObjectType.put("data", jsonObjectData);
                    DebugMessenger.getInstance().send(jsonObjectType.toString());
                } catch (JSONException e) {
                    Logger3.error(e);
                }
            }
        }

        @Override
        public void onArriveWayPoint(WayPointInfo wayPointInfo) {
            LatLng latLng = wayPointInfo.getPosition();
            HashMap<String, String> eventData = new HashMap<>(8);
            // With transparentEndpoints on, the event identifies the stop by sub-order id with
            // type "2". Otherwise it carries the stop's coordinates with type "1". Receivers must
            // branch on type.
            if (transparentEndpoints) {
                eventData.put("orderId", getCurrentCity());
                eventData.put("subOrderId", wayPointInfo.getUserId());
                eventData.put("type", "2");
            } else {
                eventData.put("lat", latLng.latitude + "");
                eventData.put("lon", latLng.longitude + "");
                eventData.put("type", "1");
            }

            NaviModeManager.getInstance().dispatchEvent("onArrivedWayPoint", eventData);
            Map<String, String> params = new ArrayMap<>();
            params.put("action", "onArriveWayPoint");
            params.put("lat", latLng.latitude + "");
            params.put("lon", latLng.longitude + "");
            // The analytics record always carries coordinates. Its orderId is the waypoint's user
            // id only in transparent mode and the literal "normal" otherwise.
            params.put("orderId", transparentEndpoints ? wayPointInfo.getUserId() : "normal");
            Analytics.track("sdk", "sdk_callback", params);
            // In debug mode a JSON error or a failing tracker lookup is caught by the broad catch,
            // so the arrival event above has already been dispatched.
            if (debugFlagA) {
                try {
                    JSONObject jsonObjectType = new JSONObject();
                    jsonObjectType.put("type", 11);
                    JSONObject jsonObjectData = new JSONObject();
                    jsonObjectData.put("value", "1");
                    jsonObjectType.put("data", jsonObjectData);
                    DebugMessenger.getInstance().send(jsonObjectType.toString());

                    JSONObject extraParam = new JSONObject();
                    extraParam.put("actionCode", "111104003");
                    AnalyticsTracker analyticsTracker = (AnalyticsTracker) ServiceLocator.get(AnalyticsTracker.class);
                    analyticsTracker.reportJson("sctxDriverRoute", extraParam.toString());
                } catch (Exception e) {
                    Logger3.error(e);
                }
            }
        }

        @Override
        public void onArriveDestination() {

            Map<String, String> params = new ArrayMap<>();
            params.put("action", "DriverRouteCallback.onArriveDestination");
            params.put("orderId", getCurrentCity());
            Analytics.track("sdk", "sdk_callback", params);
            NaviModeManager.getInstance().dispatchEvent("onArriveDestination", null);
            if (debugFlagA) {
                try {
                    JSONObject jsonObjectType = new JSONObject();
                    jsonObjectType.put("type", 10);
                    JSONObject jsonObjectData = new JSONObject();
                    jsonObjectData.put("value", "1");
                    jsonObjectType.put("data", jsonObjectData);
                    DebugMessenger.getInstance().send(jsonObjectType.toString());
                } catch (JSONException e) {
                    Logger3.error(e);
                }
            }
        }

        @Override
        public void onCalculateRouteFailure() {

        }

        @Override
        public void onCalculateRouteSuccess(int[] routeIds) {
            try {
                JSONObject jsonObjectData = new JSONObject();
                jsonObjectData.put("orderId", getCurrentCity());
                jsonObjectData.put("action", "sdk_calc_route_success");
                // The analytics block and the page callback below each fetch the navi service and
                // path separately. Each is guarded by its own null check on the service.
                if (getNaviService(DriveNaviController.this) != null) {
                    AMapNaviPath curNaviPath = getNaviService(DriveNaviController.this).getNaviPath();
                    List<NaviLatLng> pois = curNaviPath.getCoordList();
                    // A path with no coordinates makes this get throw. The catch below logs the
                    // exception, and the sdk_calc_route_success event is then not tracked for this
                    // result.
                    NaviLatLng start = pois.get(0);
                    // Each coordinate goes through BigDecimal rounded HALF_UP to 7 decimals before
                    // formatting, and longitude comes first. For example, 116.39748126 and
                    // 39.90871234 become "116.3974813,39.9087123".
                    jsonObjectData.put("path_start", new BigDecimal(start.getLongitude()).setScale(7, BigDecimal.ROUND_HALF_UP).doubleValue() + "," + new BigDecimal(start.getLatitude()).setScale(7, BigDecimal.ROUND_HALF_UP).doubleValue());

                    NaviLatLng end = pois.get(pois.size() - 1);
                    jsonObjectData.put("path_end", new BigDecimal(end.getLongitude()).setScale(7, BigDecimal.ROUND_HALF_UP).doubleValue() + "," + new BigDecimal(end.getLatitude()).setScale(7, BigDecimal.ROUND_HALF_UP).doubleValue());
                }
                Analytics.trackJson("sdk", "sdk_calc_route_success", jsonObjectData.toString());
            } catch (Exception e) {
                Logger3.error(e);
            }

            if (getNaviService(DriveNaviController.this) != null) {
                AMapNaviPath curNaviPath = getNaviService(DriveNaviController.this).getNaviPath();
                // Without a page callback the path details are not read at all. Only the analytics
                // event above is recorded.
                if (getPageCallback(DriveNaviController.this) != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        JSONObject jsonObjectResponse = new JSONObject();

                        AMapRestrictionInfo restrictionInfo = curNaviPath.getRestrictionInfo();
                        // restrictionInfo, forbiddenInfos and trafficIncidentInfos are added only
                        // when the path has data for them. A path with none of them sends an empty
                        // data object.
                        if (restrictionInfo != null) {
                            JSONObject restriction = new JSONObject();
                            restriction.put("titleType", restrictionInfo.getTitleType());
                            restriction.put("title", restrictionInfo.getRestrictionTitle());
                            restriction.put("tips", restrictionInfo.getRestrictionDesc());
                            // cityCode is always sent as an empty string, so the key is present
                            // even though no value is known here.
                            restriction.put("cityCode", "");
                            jsonObjectResponse.put("restrictionInfo", restriction);
                        }

                        JSONArray forbiddenArr = new JSONArray();

                        List<AMapNaviForbiddenInfo> forbiddenInfos = curNaviPath.getForbiddenInfos();
                        // A null or empty list leaves the forbiddenInfos key out entirely rather
                        // than sending an empty array.
                        if (forbiddenInfos != null && forbiddenInfos.size() > 0) {
                            for (AMapNaviForbiddenInfo forbiddenInfo : forbiddenInfos) {
                                JSONObject forbiddenJson = new JSONObject();
                                forbiddenJson.put("type", forbiddenInfo.forbiddenType);
                                forbiddenJson.put("vehicleType", forbiddenInfo.carType);
                                forbiddenJson.put("vehicleTypeDesc", forbiddenInfo.carTypeDesc);
                                forbiddenJson.put("lon", forbiddenInfo.longitude);
                                forbiddenJson.put("lat", forbiddenInfo.latitude);
                                forbiddenJson.put("timeDescription", forbiddenInfo.forbiddenTime);
                                forbiddenJson.put("roadName", forbiddenInfo.roadName);
                                forbiddenArr.put(forbiddenJson);
                            }
                            jsonObjectResponse.put("forbiddenInfos", forbiddenArr);
                        }
                        JSONArray trafficIncidents = new JSONArray();

                        List<AMapNaviLimitInfo> limitInfos = curNaviPath.getLimitInfos();
                        // As with forbidden infos, a null or empty limit list leaves out
                        // trafficIncidentInfos.
                        if (limitInfos != null && limitInfos.size() > 0) {
                            for (AMapNaviLimitInfo limitInfo : limitInfos) {
                                JSONObject incidentJson = new JSONObject();
                                incidentJson.put("titleType", limitInfo.type);
                                incidentJson.put("lon", limitInfo.longitude);
                                incidentJson.put("lat", limitInfo.latitude);
                                incidentJson.put("title", limitInfo.currentRoadName);

                                trafficIncidents.put(incidentJson);
                            }

                            jsonObjectResponse.put("trafficIncidentInfos", trafficIncidents);
                        }

                        // callbackType "1" tags this page callback payload as the route
                        // calculation result. Any exception while building it is logged and the
                        // callback is skipped.
                        jsonObject.put("callbackType", "1");
                        jsonObject.put("data", jsonObjectResponse);
                        getPageCallback(DriveNaviController.this).callback(jsonObject.toString());
                    } catch (Exception e) {
                        Logger3.error(e);
                    }
                }
            }
        }

        @Override
        public void onError(int errorCode, String msg) {
            // Code 0 produces no tracking and no handler message. Every nonzero code is tracked,
            // and only 1001 also hides the route.
            if (errorCode != 0) {
                if (errorCode == 1001) {
                    DriveNaviController.setRouteVisible(DriveNaviController.this, false);
                    // Clearing any pending message 1 before re-posting it leaves at most one
                    // delayed message queued. Repeated 1001 errors therefore push that message
                    // back to 5000 ms after the latest error instead of stacking copies.
                    DriveNaviController.getHandler(DriveNaviController.this).removeMessages(1);
                    DriveNaviController.getHandler(DriveNaviController.this).sendEmptyMessageDelayed(1, 5000L);
                }
                Map<String, String> params = new ArrayMap<>();
                params.put("action", "onError");
                params.put("code", errorCode + "");
                // Every " - " in the message becomes "-" before tracking, so "net - timeout" is
                // reported as "net-timeout". Messages without that sequence pass through
                // unchanged.
                params.put("msg", msg.contains(" - ") ? msg.replace(" - ", "-") : msg);
                params.put("orderId", getCurrentCity());
                Analytics.track("sdk", "sdk_callback", params);
            }
        }
    };

    /**
     * 选路监听器：source 为 0 时通知客户端选路，并上报选路事件。
     */
    public DriverRouteManager.OnSelectRouteListener selectRouteListener = (routeId, source) -> {
        boolean select = (0 == source);
        if (select) {
            NaviModeManager.getInstance().dispatchEvent("onClientSelectRoute", null);
        }
        // A JSON failure here is only logged. The analytics report and the dispatch below still
        // run for every selection.
        try {
            JSONObject other = new JSONObject();
            other.put("type", select ? "200-1" : "200-2");
            other.put("orderId", getCurrentCity());
            other.put("orderState", getOrderState());
            RouteRequester.log("dri-Navigation", "Calculatetheway", other);
        } catch (JSONException e) {
            Logger3.error(e);
        }
        Map<String, String> params = new ArrayMap<>();
        params.put("action", "OnSelectRouteListener.onSelectRouteId()");
        params.put("routeId", routeId);
        params.put("source", String.valueOf(source));
        params.put("actionCode", "111104008");
        AnalyticsTracker analyticsTracker = (AnalyticsTracker) ServiceLocator.get(AnalyticsTracker.class);
        analyticsTracker.report("sctxDriverRoute", params);
        if (0 == source) {
            NaviModeManager.getInstance().dispatchEvent("onClientSelectRoute", null);
            if (debugFlagA) {
                try {
                    JSONObject jsonObjectType = new JSONObject();
                    jsonObjectType.put("type", 12);
                    JSONObject jsonObjectData = new JSONObject();
                    jsonObjectData.put("value", "1");
                    jsonObjectType.put("data", jsonObjectData);
                    DebugMessenger.getInstance().send(jsonObjectType.toString());
                } catch (JSONException e) {
                    Logger3.error(e);
                }
            }
        }
    };

}
