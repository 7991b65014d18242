/*
 * Runs one order's in-car navigation on an AMap map and relays its events to JavaScript. initView
 * builds the route holder (markerManager) and attaches listeners to the navigation service,
 * setOrderState turns order states into route, marker and camera work, and drawRoute tears it all
 * down. Engine events reach naviCallbackListener, driverRouteCallback, selectRouteListener and
 * routeIntersectionListener, and view events reach naviViewListener. These handlers share the
 * public fields, such as retainDistance, the speed-tip flags and pointNotifyMap, and forward JSON
 * to registered JsFunctionCallbacks, the JsBridge and analytics. getInstance keeps one controller
 * in instanceRef, and NaviHandler runs the delayed retries.
 */
package unnamed;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BaseOverlay;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CrossOverlay;
import com.amap.api.maps.model.CrossOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.AMapNaviIndependentRouteListener;
import com.amap.api.navi.ParallelRoadListener;
import com.amap.api.navi.enums.AMapNaviParallelRoadStatus;
import com.amap.api.navi.enums.TravelStrategy;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviDriveEvent;
import com.amap.api.navi.model.AMapNaviForbiddenInfo;
import com.amap.api.navi.model.AMapNaviLimitInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviPathGroup;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviToViaInfo;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapRestrictionInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.DriveWayView;
import com.amap.api.navi.view.NextTurnTipView;
import com.amap.sctx.DriverRouteManager;
import com.amap.sctx.NaviPathInfo;
import com.amap.sctx.OnceOverSpeedInfo;
import com.amap.sctx.OrderProperty;
import com.amap.sctx.SCTXConfig;
import com.amap.sctx.SCTXNaviViewOptions;
import com.amap.sctx.SCTXTestConfig;
import com.amap.sctx.WayPointInfo;
import com.amap.sctx.driver.overlay.CustomOverlayScene;
import com.amap.sctx.driver.routeintersection.NextSectionAction;
import com.amap.sctx.service.SCTXServiceManager;
import com.amap.sctx.service.interfaces.IAMapNaviService;
import com.amap.sctx.trace.SCTXTraceLocation;
import com.autonavi.base.ae.gmap.gloverlay.AVectorCrossAttr;
import com.autonavi.common.json.JsonUtil;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.image.ImageCache;
import com.autonavi.minimap.ajx3.loader.ImageCallback;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.ajx3.util.PathUtils;
import com.autonavi.minimap.ajx3.widget.AjxView;
import com.autonavi.minimap.common.R;
import com.autonavi.utils.device.NetworkUtil;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.ajx3.views.Ajx3NextTurnTipView;
import com.valdevia.ajx3.views.AmapAjxView;
import com.valdevia.business.sctx.NaviDeclarePage;
import com.valdevia.global.AMapAppGlobal;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;

/**
 * The controller builds on BaseOrderNavi, which holds the order data read here: orderId,
 * orderProperty, start and end positions, offsets, aMap and overlayOptions. Most methods that take
 * a JsFunctionCallback only store it in a field. The engine and view listeners later read that
 * field and call it with JSON strings.
 */
public class DriveNaviController extends BaseOrderNavi {

    /**
     * Navigation info that getVisibleRegion merges through sendNaviInfo when the panel is in view
     * mode 0. It is written through setNaviInfo and nulled in drawRoute.
     */
    public NaviInfo naviInfo = null;
    /**
     * Lane view state last passed to showDriveWayView, "1" shown or "0" hidden. It is stored only
     * while debugFlagA is on, and drawRoute resets it to "0".
     */
    public String laneType = "0";
    /**
     * Plain mirror of instanceRef, written by getInstance. drawRoute clears it together with
     * instanceRef.
     */
    public static DriveNaviController instance;
    /**
     * Holds the single controller that getInstance hands out. The compareAndSet in getInstance
     * makes racing callers share whichever controller was stored first.
     */
    public static final AtomicReference<DriveNaviController> instanceRef = new AtomicReference<>();
    /**
     * 1 while the navigation view is in mode 1 and 0 after it leaves. isInNavi reads it, and the
     * TTS path in onGetNavigationText chooses its branch from it.
     */
    public int naviState;
    public TrafficHelper trafficHelper;
    public NaviViewWrapper naviViewWrapper;
    public View contentView;
    public RelativeLayout.LayoutParams layoutParams;
    public NaviInfo naviInfo2;
    public JsFunctionCallback routeInfoCallback;
    public int actionState;
    /**
     * Upload-failure delay in milliseconds, set by resetNaviState from the cloud config's seconds,
     * e.g. 5 becomes 5000.
     */
    public int cameraType;
    public MapHelper mapHelper;
    public LinearLayout waitInfoLayout;
    public JsFunctionCallback naviStateCallback;
    /**
     * Paired with cameraSpeed in getVisibleRegion: the full ETA report goes to JS only when both
     * are positive. Order state 55000 zeroes both.
     */
    public long estimatedTime;
    public int cameraDistanceLimit;
    public JsFunctionCallback calcRouteCallback;
    public JsFunctionCallback trafficCallback;
    /**
     * Written by updateCameraInfo with the limit of the nearest type 0 or 10 camera.
     * getVisibleRegion sends it under remainingDistance.
     */
    public float cameraSpeed;
    public IAMapNaviService naviService;
    public RelativeLayout.LayoutParams layoutParams2;
    /**
     * Markers that onOrderExtraParsed draws for passenger stops. Each is hidden, removed and
     * destroyed before a redraw in setLabel, onOrderExtraParsed and drawRoute.
     */
    public List<Marker> wayPointMarkers;
    public RelativeLayout mainLayout;
    /**
     * Set by requestRoute after it has already been called once with the declaration result.
     * resetLayout clears it.
     */
    public com.valdevia.global.Callback callback;
    public JsFunctionCallback arriveCallback;
    public CrossOverlay crossOverlay;
    public NaviRouteHolder routeHolder;
    /**
     * Returned by getOrderState and checked by recalculateRoute and several route methods. The
     * repeat guard in setOrderState compares against orderState3, not this field.
     */
    public int orderState;
    public JsFunctionCallback laneCallback;
    /**
     * Built by onOrderExtraParsed with one entry per stop, two for a type 3 item. Kind 0 marks a
     * pick-up and kind 1 an end point; initView and setLabel hand the list to markerManager.
     */
    public List<WayPointInfo> wayPoints;
    public JsFunctionCallback selectRouteCallback;
    public IAjxContext ajxContext;
    public List<Integer> routeIds;
    public int screenWidth;
    public int screenHeight;
    public JsFunctionCallback statusCallback;
    /**
     * Multiplier for the delayed route upload in handleRouteEvent, reset to 1 by resetNaviState
     * and setOrderState. With crossCount 3000 the delay is 1 × 3000 = 3000 ms.
     */
    public int naviMode = 1;
    public String extraInfo;
    public String routeParams;
    /**
     * Start point used when the route is calculated. setRouteLatLng, setParam and removeMarker
     * move it, and setPadding centers the camera on it when serviceType is 3.
     */
    public LatLng currentLatLng = null;
    /**
     * Destination used when the route is calculated. setRouteLatLng(s), setParam, removeMarker and
     * drawPolyline update it; a null input leaves it unchanged.
     */
    public LatLng destinationPoint = null;
    /**
     * Built in initView and registered on naviService. drawRoute unregisters and nulls it.
     */
    public ParallelRoadListener parallelRoadListener = null;
    /**
     * Phase of the order as last notified: 0 before any notice, 1 pick-up, 2 waiting, 3 service
     * started. isNavModeActive treats 1 and 3 as navigating, and setPadding fits start and end
     * only while it is 0.
     */
    public int lastMapType = 0;
    /**
     * Stored by setTrafficEnabled. Waiting, start-of-service, invokeCallback and the point refresh
     * paths set it back to false.
     */
    public boolean guideEnabled = false;
    public boolean autoFinishOnExit = false;
    /**
     * Last payload passed to setParam, or last id passed to drawPolyline. A repeat of the same
     * value switches firstCalcTag to a modification tag; a new value drops the current state from
     * excludedStates so its path is reported again.
     */
    public String lastErrorMessage = null;
    public int calcRetryCount = 0;
    /**
     * Order ids whose start voice has been settled by playRouteVoice. Removing the current id at
     * order state 55000, in setParam or in removeMarker lets the voice play again.
     */
    public final HashMap<String, String> passengerTexts = new HashMap<>();
    public final HashMap<String, String> extraParams = new HashMap<>();
    /**
     * Set when invokeCallback finds no network and schedules a retry. recalculateRoute clears it
     * once it recalculates.
     */
    public boolean isNaviStarted = false;
    /**
     * Set as the last step of drawRoute. Many engine callbacks read it through isDestroyed and
     * stop before touching JS callbacks or views.
     */
    public boolean destroyed = false;
    /**
     * Taken from the "playsound" setting in showDefaultNavi: true only for "3", when the player
     * queue is also cleared. exitNavi resets it.
     */
    public boolean exitedPage = false;
    /**
     * Cleared by setOrderState. startNavi asks for a route calculation and recalculateRoute goes
     * ahead only while it is false, unless the service has no path yet.
     */
    public boolean isGpsWeak = false;
    /**
     * Switches read by the navigation callbacks: extra data messages to JS (debugFlagA/B,
     * displaySyncEnabled, syncToBridge), turn-tip error reports (sessionFlagA/B), the custom navi
     * view layout, the end-of-navigation tip and the camera tip. All start off.
     */
    public boolean debugFlagA = false;
    public boolean debugFlagB = false;
    public boolean sessionFlagA = false;
    public boolean sessionFlagB = false;
    public boolean displaySyncEnabled = false;
    public boolean syncToBridge = false;
    public boolean customNaviMode = false;
    public boolean endTipEnabled = false;
    public boolean cameraTipEnabled = false;
    /** Callbacks the JS side registers for navigation events. */
    public JsFunctionCallback pageCallback;
    public JsFunctionCallback pointArriveCallback;
    public JsFunctionCallback gpsCallback;
    public JsFunctionCallback etaCallback;
    public JsFunctionCallback routeEventCallback;
    public JsFunctionCallback globalCallback;
    /**
     * Follow-the-car state pushed into the view options. The overview button clears it, and show
     * mode 1 during navigation sets it again.
     */
    public boolean carLocked = false;
    /**
     * When set with reNaviType 1, leaving navigation view mode runs recalculateRoute instead of
     * the usual stop handling, and the flag is consumed.
     */
    public boolean reNaviPending = false;
    public int reNaviType = 0;
    public long overSpeedTime = 0L;
    /**
     * Set when any response to an uploadRoute request arrives, success or not.
     */
    public boolean overviewShown = false;
    /**
     * Indexed by the engine's via index in onNaviInfoUpdate to add the via point's latitude and
     * longitude to the ETA message.
     */
    public JSONArray viaPoints;
    /**
     * Compared with the exact string "true" before the safety greeting is added to spoken text.
     */
    public String greetingSwitch;
    public boolean greetingEnabled = false;
    public boolean naviPaused = false;
    /**
     * Retry count passed to the independent walking-route calculation in drawWalkRoute.
     */
    public int maxRetry = 3;
    public boolean hasPlayed = false;
    public boolean firstRouteDone = false;
    /**
     * Sent as "source" when a path is too short to report. setParam and drawPolyline replace it
     * when they receive the same value twice in a row.
     */
    public String firstCalcTag = "first_calculate_route";
    /**
     * Set by setPadding once the holder has its padding. showDefaultNavi then switches to view
     * mode 1 after 100 ms instead of at once.
     */
    public boolean isCameraShown = false;
    /**
     * Counts non-common route events in handleRouteEvent. resetNaviState and setOrderState reset
     * it to 0.
     */
    public int calcCount = 0;
    /**
     * Lets handleRouteEvent schedule one delayed upload after calcCount passes maxRetryCount. It
     * is cleared when that upload is scheduled and restored by resetNaviState or setOrderState.
     */
    public boolean autoRoute = true;
    public int routeStrategy = 1;
    public boolean showTrafficLight = true;
    public boolean showCross = true;
    /**
     * Cross-overlay drawing attributes. initView fills them only when debugFlagA is on, and
     * showModeCross passes them to each new CrossOverlay.
     */
    public AVectorCrossAttr crossAttr = new AVectorCrossAttr();
    public DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Field initializers run after the super(...) call, so this reads whatever the base
     * constructor left in context. drawRoute nulls it.
     */
    public Context nativeContext = context;
    /**
     * "window" is Context.WINDOW_SERVICE. initView reads the display metrics through it to size
     * the cross area.
     */
    public WindowManager windowManager = (WindowManager) nativeContext.getSystemService("window");
    public boolean routeVisible = false;
    /**
     * Yaw notice points filled by searchKeyword, each LatLng mapped to a JSON tip. setOrderState
     * clears it at 35000 and at any state of 65000 or above.
     */
    public Map<LatLng, String> cameraIconMap = new ArrayMap<>();
    /**
     * initView stores the cloud config's high-yaw tips distance here.
     */
    public AtomicInteger orderCounter = new AtomicInteger(0);
    /**
     * Time of the last location that checkPointArrival throttled on.
     */
    public AtomicLong lastLocationTime = new AtomicLong(0L);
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
     * Both methods return null. initView (when the map is bound) and bindNaviView give this
     * adapter to the route holder, and drawRoute nulls it.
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
     * Sends a route-intersection update to JS as a type 16 message with data.value holding isValid
     * (1 or 0), defActionIdx and the nextActions array.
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
            // The action list stays empty when the info is invalid or has no next actions, so JS
            // always receives the nextActions key.
            if (routeIntersectionAdaptInfo.isValid && !routeIntersectionAdaptInfo.nextSectionActions.isEmpty()) {
                for (NextSectionAction nextSectionAction : routeIntersectionAdaptInfo.nextSectionActions) {
                    JSONObject jsonObjectAction = new JSONObject();
                    jsonObjectAction.put("type", nextSectionAction.type);
                    jsonObjectAction.put("title", nextSectionAction.title);
                    jsonObjectAction.put("payload", nextSectionAction.payload);
                    jsonArrayNextActions.put(jsonObjectAction);
                }
            }
            jsonObjectValue.put("nextActions", jsonArrayNextActions);
            jsonObjectData.put("value", jsonObjectValue);
            jsonObjectType.put("data", jsonObjectData);
            JsBridge.getInstance().dispatch(jsonObjectType.toString());
        } catch (JSONException e) {
            Logger3.error(e);
        }
    };

    /**
     * Route-holder callbacks, registered in initView through setDriverRouteCallback.
     */
    public DriverRouteManager.DriverRouteCallback driverRouteCallback = new DriverRouteManager.DriverRouteCallback() {
        @Override
        public boolean onSelectRoute(List<NaviPathInfo> list) {
            return false;
        }

        @Override
        public void onRouteStatusChange(float remainDistance, long remainTime, float actualRemainDistance,
                                        long actualRemainTime) {
            // displayCallback is set by getScreenSize. It receives the actual remaining values,
            // not the plain remainDistance and remainTime arguments.
            if (getDisplayCallback(DriveNaviController.this) != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // As throughout this class, the orderId key is filled from getCurrentCity.
                    jsonObject.put("orderId", getCurrentCity());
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

        // Reaching the pick-up point raises the same "onArriveDestination" event and, with
        // debugFlagA, the same type 10 message as reaching the destination.
        @Override
        public void onArrivePickUpPosition() {
            Map<String, String> params = new ArrayMap<>();
            params.put("action", "DriverRouteCallback.onArrivePickUpPosition");
            params.put("orderId", getCurrentCity());
            Analytics.trackEvent("sdk", "sdk_callback", params);
            NaviModeManager.getInstance().dispatchEvent("onArriveDestination", null);
            if (debugFlagA) {
                try {
                    JSONObject jsonObjectType = new JSONObject();
                    jsonObjectType.put("type", 10);
                    JSONObject jsonObjectData = new JSONObject();
                    jsonObjectData.put("value", "1");
                    jsonObjectType.put("data", jsonObjectData);
                    JsBridge.getInstance().dispatch(jsonObjectType.toString());
                } catch (JSONException e) {
                    Logger3.error(e);
                }
            }
        }

        @Override
        public void onArriveWayPoint(WayPointInfo wayPointInfo) {
            // With transparentEndpoints the event identifies the stop by its sub-order id and type
            // "2"; otherwise by its coordinates as strings and type "1".
            LatLng latLng = wayPointInfo.getPosition();
            HashMap<String, String> eventData = new HashMap<>(8);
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
            // The analytics record always carries coordinates, with the order id replaced by
            // "normal" when endpoints are not transparent.
            params.put("orderId", transparentEndpoints ? wayPointInfo.getUserId() : "normal");
            Analytics.trackEvent("sdk", "sdk_callback", params);
            // With debugFlagA, JS gets a type 11 message and a 111104003 record is written.
            if (debugFlagA) {
                try {
                    JSONObject jsonObjectType = new JSONObject();
                    jsonObjectType.put("type", 11);
                    JSONObject jsonObjectData = new JSONObject();
                    jsonObjectData.put("value", "1");
                    jsonObjectType.put("data", jsonObjectData);
                    JsBridge.getInstance().dispatch(jsonObjectType.toString());

                    JSONObject extraParam = new JSONObject();
                    extraParam.put("actionCode", "111104003");
                    AnalyticsTracker analyticsTracker = ServiceLocator.get(AnalyticsTracker.class);
                    analyticsTracker.recordKeyValue("sctxDriverRoute", extraParam.toString());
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
            Analytics.trackEvent("sdk", "sdk_callback", params);
            NaviModeManager.getInstance().dispatchEvent("onArriveDestination", null);
            if (debugFlagA) {
                try {
                    JSONObject jsonObjectType = new JSONObject();
                    jsonObjectType.put("type", 10);
                    JSONObject jsonObjectData = new JSONObject();
                    jsonObjectData.put("value", "1");
                    jsonObjectType.put("data", jsonObjectData);
                    JsBridge.getInstance().dispatch(jsonObjectType.toString());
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
            // Reports the new path's first and last coordinates with the success event. Any
            // exception, including from an empty coordinate list, is logged and the page callback
            // step below still runs.
            try {
                JSONObject jsonObjectData = new JSONObject();
                jsonObjectData.put("orderId", getCurrentCity());
                jsonObjectData.put("action", "sdk_calc_route_success");
                if (getNaviService(DriveNaviController.this) != null) {
                    AMapNaviPath curNaviPath = getNaviService(DriveNaviController.this).getNaviPath();
                    List<NaviLatLng> pois = curNaviPath.getCoordList();
                    NaviLatLng start = pois.get(0);
                    // Each coordinate is rounded half-up to 7 decimals and written longitude
                    // first, e.g. 116.39748123 becomes 116.3974812.
                    jsonObjectData.put("path_start", new BigDecimal(start.getLongitude()).setScale(7, BigDecimal.ROUND_HALF_UP).doubleValue() + "," + new BigDecimal(start.getLatitude()).setScale(7, BigDecimal.ROUND_HALF_UP).doubleValue());

                    NaviLatLng end = pois.get(pois.size() - 1);
                    jsonObjectData.put("path_end", new BigDecimal(end.getLongitude()).setScale(7, BigDecimal.ROUND_HALF_UP).doubleValue() + "," + new BigDecimal(end.getLatitude()).setScale(7, BigDecimal.ROUND_HALF_UP).doubleValue());
                }
                Analytics.trackEvent("sdk", "sdk_calc_route_success", jsonObjectData.toString());
            } catch (Exception e) {
                Logger3.error(e);
            }

            // Sends the path's restrictions to pageCallback as callbackType "1". The restriction,
            // forbidden and traffic-incident keys appear only when the path has such entries.
            if (getNaviService(DriveNaviController.this) != null) {
                AMapNaviPath curNaviPath = getNaviService(DriveNaviController.this).getNaviPath();
                if (getPageCallback(DriveNaviController.this) != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        JSONObject jsonObjectResponse = new JSONObject();

                        AMapRestrictionInfo restrictionInfo = curNaviPath.getRestrictionInfo();
                        if (restrictionInfo != null) {
                            JSONObject restriction = new JSONObject();
                            restriction.put("titleType", restrictionInfo.getTitleType());
                            restriction.put("title", restrictionInfo.getRestrictionTitle());
                            restriction.put("tips", restrictionInfo.getRestrictionDesc());
                            // The city code is always sent empty.
                            restriction.put("cityCode", "");
                            jsonObjectResponse.put("restrictionInfo", restriction);
                        }

                        JSONArray forbiddenArr = new JSONArray();

                        // Each forbidden entry carries its type, vehicle type and description,
                        // position, time text and road name.
                        List<AMapNaviForbiddenInfo> forbiddenInfos = curNaviPath.getForbiddenInfos();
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

                        // Each limit entry becomes a traffic incident with its type as titleType,
                        // position and current road name as title.
                        List<AMapNaviLimitInfo> limitInfos = curNaviPath.getLimitInfos();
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
            // Code 0 is ignored. Code 1001 also hides the route overlay and replaces any pending
            // retry message with one due in 5 s, which NaviHandler turns into recalculateRoute or
            // a further 60 s wait.
            if (errorCode != 0) {
                if (errorCode == 1001) {
                    DriveNaviController.this.setRouteVisible(false);
                    DriveNaviController.getHandler(DriveNaviController.this).removeMessages(1);
                    DriveNaviController.getHandler(DriveNaviController.this).sendEmptyMessageDelayed(1, 5000L);
                }
                Map<String, String> params = new ArrayMap<>();
                params.put("action", "onError");
                params.put("code", errorCode + "");
                // " - " in the message becomes "-" before it is logged, e.g. "net - timeout" is
                // logged as "net-timeout".
                params.put("msg", msg.contains(" - ") ? msg.replace(" - ", "-") : msg);
                params.put("orderId", getCurrentCity());
                Analytics.trackEvent("sdk", "sdk_callback", params);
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
        try {
            JSONObject other = new JSONObject();
            // "200-1" marks a client selection (source 0) and "200-2" any other source.
            other.put("type", select ? "200-1" : "200-2");
            other.put("orderId", getCurrentCity());
            other.put("orderState", getOrderState());
            ServiceLocator2.getService(LogService.class).sendRequest("dri-Navigation", "Calculatetheway", other, null);
        } catch (JSONException e) {
            Logger3.error(e);
        }
        Map<String, String> params = new ArrayMap<>();
        params.put("action", "OnSelectRouteListener.onSelectRouteId()");
        params.put("routeId", routeId);
        params.put("source", String.valueOf(source));
        // Every selection, whatever its source, is also recorded with action code 111104008.
        params.put("actionCode", "111104008");
        AnalyticsTracker analyticsTracker = ServiceLocator.get(AnalyticsTracker.class);
        analyticsTracker.recordParams("sctxDriverRoute", params);
        // For a client selection, debugFlagA also sends JS a type 12 message.
        if (0 == source) {
            NaviModeManager.getInstance().dispatchEvent("onClientSelectRoute", null);
            if (debugFlagA) {
                try {
                    JSONObject jsonObjectType = new JSONObject();
                    jsonObjectType.put("type", 12);
                    JSONObject jsonObjectData = new JSONObject();
                    jsonObjectData.put("value", "1");
                    jsonObjectType.put("data", jsonObjectData);
                    JsBridge.getInstance().dispatch(jsonObjectType.toString());
                } catch (JSONException e) {
                    Logger3.error(e);
                }
            }
        }
    };
    public JsFunctionCallback routeStateCallback;
    public int intervalCameraType;
    public int retainTime;
    public JsFunctionCallback crossCallback;
    public int intervalRemainValue;
    public JsFunctionCallback displayCallback;
    public int retainDistance;
    public JsFunctionCallback broadcastCallback;
    /**
     * Order states whose route path was already reported, added once each by recordOrderState.
     * setParam and drawPolyline remove the current state when they get new data.
     */
    public List<Integer> excludedStates;
    public int reasonableSpeed;
    public int endRemainDistance;
    public JsFunctionCallback routeCallback;
    public int intervalAverageSpeed;
    public int retryCount = 0;
    /**
     * Set after onGetNavigationText first clears the player queue during navigation, so the queue
     * is cleared at most once per controller.
     */
    public boolean ttsCleared = false;
    public boolean greetingPlayed = false;
    /**
     * Reason attached to a successful calculation in onCalculateRouteSuccess. It is set there and
     * reset to null after each success.
     */
    public String calcRouteReason = null;
    public int ttsMode = 0;
    /**
     * Per order id, records that the start phrase has been prefixed or heard, so later texts are
     * not prefixed again.
     */
    public final HashMap<String, String> startNaviTexts = new HashMap<>();
    /**
     * Per order id, JSON {"soundStr","soundId"} for the depart phrase held back by
     * onGetNavigationText. Its presence makes later depart texts return early.
     */
    public final HashMap<String, String> pendingDepartSounds = new HashMap<>();
    public boolean routeSucceeded = false;
    public boolean etaDetailEnabled = false;
    /**
     * True while an interval camera section of type 8 is shown. updateCameraInfo does nothing
     * while it is set, and status 3 clears it.
     */
    public boolean intervalSpeedActive = false;
    public boolean overSpeedShown = false;
    public boolean normalSpeedShown = false;
    public int overSpeedThreshold = 3;
    public boolean intervalOverSpeedShown = false;
    public boolean intervalNormalShown = false;
    public String calcRouteTag = "first_calculate_route";
    public boolean routeChanged = false;
    /**
     * 1 while the interval speed panel is in use, 0 otherwise. It matches the value sent in type
     * 14 messages.
     */
    public int speedState = 0;
    public boolean playSound = true;
    public boolean routeUploadEnabled = true;
    public boolean firstCalculate = true;
    /**
     * True when the broadcast mode is 3 or the "playsound" setting is "3". onGetNavigationText
     * drops all speech while it holds.
     */
    public boolean quietMode = false;
    /**
     * Points to report on arrival, each mapped to the payload for pointArriveCallback.
     * checkPointArrival removes an entry once reported, and a route replacement (notify type 20)
     * clears them all.
     */
    public Map<LatLng, String> pointNotifyMap = new ArrayMap<>();
    /**
     * Arrival radius in meters used by checkPointArrival.
     */
    public AtomicInteger arriveRadius = new AtomicInteger(0);
    /**
     * Path id the points in pointNotifyMap belong to. They are checked only while it equals
     * currentPathId.
     */
    public AtomicLong pointPathId = new AtomicLong(0L);
    /**
     * Id of the path from the last successful calculation, set in onCalculateRouteSuccess.
     */
    public AtomicLong currentPathId = new AtomicLong(0L);
    public Polyline routePolyline = null;
    public Marker carMarker = null;
    public int cameraDistance = 0;
    public int cameraLimitSpeed = 0;
    public int intervalRemainDistance = 0;
    public int endCameraRemain = 0;
    public int sectionSpeed = 0;
    public int speedTipState = 0;
    public int speedTipType = 0;
    public boolean crossShown = false;
    public boolean laneShown = false;
    public NaviInfo displayNaviInfo = null;
    public Bitmap maneuverBitmap = null;
    /**
     * -9999 means no maneuver icon has arrived yet.
     */
    public int maneuverIconType = -9999;
    public boolean gpsWeak = false;
    public String crossMode = "0";
    public String laneMode = "0";
    public int mapMode = 0;
    public AMapNaviLocation displayLocation = null;
    public int displayMode = 201;
    public int nextIconType = -9999;
    /**
     * Engine listener. initView wraps it in a TrafficHelper (naviListener2) before registering it
     * on naviService.
     */
    public DriveNaviListener naviCallbackListener = new DriveNaviListener() {
        @Override
        public void hideCross() {
            // Tells crossCallback that the junction view is hidden (type 1, mode 0), then clears
            // it through showCrossView with type "0".
            if (DriveNaviController.getCrossCallback(DriveNaviController.this) != null) {
                JSONObject object = new JSONObject();
                try {
                    object.put("orderId", DriveNaviController.this.getOrderId());
                    object.put("type", 1);
                    object.put("mode", 0);
                    DriveNaviController.getCrossCallback(DriveNaviController.this).callback(object.toString());
                } catch (Exception e) {
                    Logger2.logStackTrace(e);
                }
            }
            DriveNaviController.this.showCrossView(null, "0");
        }

        @Override
        public void hideLaneInfo() {
            // A null lane info with type "0" clears the lane image and, with debugFlagA, tells JS
            // the lane view is hidden.
            DriveNaviController.this.showDriveWayView(null, "0");
        }

        @Override
        public void hideModeCross() {
            // Same hide notice as hideCross, then the mode-cross image is cleared through
            // showCrossImage with type "0".
            if (DriveNaviController.getCrossCallback(DriveNaviController.this) != null) {
                JSONObject object = new JSONObject();
                try {
                    object.put("orderId", DriveNaviController.this.getOrderId());
                    object.put("type", 1);
                    object.put("mode", 0);
                    DriveNaviController.getCrossCallback(DriveNaviController.this).callback(object.toString());
                } catch (Exception e) {
                    Logger2.logStackTrace(e);
                }
            }
            DriveNaviController.this.showCrossImage(null, "0");
        }

        /**
         * Reports the first pending point that lies within the arrive radius of the current location,
         * at most once per second.
         */
        public final void checkPointArrival(AMapNaviLocation location) {
            try {
                long time = location.getTime();
                // A location less than 1000 ms after the stored time only replaces the stored time
                // and checks nothing.
                if (time - DriveNaviController.getLastLocationTime(DriveNaviController.this).get() < 1000L) {
                    DriveNaviController.getLastLocationTime(DriveNaviController.this).set(time);
                    return;
                }
                // Points are checked only when there are some and they belong to the current path,
                // so points left from an older path id are never reported.
                if (DriveNaviController.getPointNotifyMap(DriveNaviController.this) != null
                        && DriveNaviController.getPointNotifyMap(DriveNaviController.this).size() > 0
                        && DriveNaviController.getPointPathId(DriveNaviController.this).get()
                        == DriveNaviController.getCurrentPathId(DriveNaviController.this).get()) {
                    NaviLatLng coord = location.getCoord();
                    LatLng current = new LatLng(coord.getLatitude(), coord.getLongitude());
                    Iterator iterator = DriveNaviController.getPointNotifyMap(DriveNaviController.this).entrySet().iterator();
                    Map.Entry entry;
                    // Stops at the first entry within arriveRadius. The distance is truncated to
                    // whole meters, so with radius 50 a distance of 49.9 m (49) is reported and
                    // 50.2 m (50) is not.
                    do {
                        if (!iterator.hasNext()) {
                            return;
                        }
                        entry = (Map.Entry) iterator.next();
                    } while ((int) AMapUtils.calculateLineDistance((LatLng) entry.getKey(), current)
                            >= DriveNaviController.getArriveRadius(DriveNaviController.this).get()
                            || DriveNaviController.getPointArriveCallback(DriveNaviController.this) == null);
                    DriveNaviController.getPointArriveCallback(DriveNaviController.this).callback(entry.getValue());
                    // Only one point is reported and removed per call; others in range wait for
                    // later locations.
                    iterator.remove();
                }
            } catch (Exception e) {
                Logger2.logStackTrace(e);
            }
        }

        @Override
        public void onArriveDestination() {
            // Logging and handleArriveDestination run even after teardown. The JS-facing events
            // below are skipped once destroyed is set.
            Map<String, String> map = new ArrayMap<>();
            map.put("action", "Navi.arriveDestination");
            map.put("orderId", DriveNaviController.this.getOrderId());
            map.put("actionCode", "111104002");
            ServiceLocator2.getService(LogService.class).recordParams("sctxDriverRoute", map);
            DriveNaviController.this.handleArriveDestination();
            // onStopNavi is dispatched before the destroyed check, so it fires even after
            // teardown.
            NaviModeManager.getInstance().dispatchEvent("onStopNavi", null);
            if (DriveNaviController.isDestroyed(DriveNaviController.this)) {
                return;
            }
            NaviModeManager.getInstance().dispatchEvent("onArriveDestination", null);
            // With displaySyncEnabled, JS also gets a type 10 message.
            if (DriveNaviController.this.displaySyncEnabled) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("type", 10);
                    JSONObject data = new JSONObject();
                    data.put("value", "1");
                    object.put("data", data);
                    JsBridge.getInstance().dispatch(object.toString());
                } catch (JSONException e) {
                    Logger2.logStackTrace(e);
                }
            }
        }

        @Override
        public void onArrivedWayPoint(int index) {
            Map<String, String> map = new ArrayMap<>();
            map.put("action", "Navi.arrivedWay");
            map.put("orderId", DriveNaviController.this.getOrderId());
            Analytics.trackEvent("sdk", "sdk_callback", map);
        }

        @Override
        public void onCalculateRouteFailure(AMapCalcRouteResult result) {
            // The failure is logged twice, as a parameter record and as a "calRouteFailCode" JSON,
            // before the destroyed check.
            int errorCode = result.getErrorCode();
            String errorDetail = result.getErrorDetail();
            int calcRouteType = result.getCalcRouteType();
            Map map = new ArrayMap<>();
            map.put("actionCode", "111106001");
            map.put("action", "onCalculateRouteFailure");
            map.put("orderId", DriveNaviController.this.getOrderId());
            map.put("calcType", "" + calcRouteType);
            map.put("code", "" + errorCode);
            map.put("msg", errorDetail);
            ServiceLocator2.getService(LogService.class).recordParams("sctxNaviService", map);
            try {
                JSONObject object = new JSONObject();
                object.put("code", errorCode);
                object.put("msg", errorDetail);
                object.put("calType", calcRouteType);
                ServiceLocator2.getService(LogService.class).recordKeyValue("calRouteFailCode", object.toString());
            } catch (JSONException e) {
                Logger2.logStackTrace(e);
            }
            if (DriveNaviController.isDestroyed(DriveNaviController.this)) {
                return;
            }
            // Marks the route as not calculated and tells calcRouteCallback FALSE. With
            // displaySyncEnabled, JS gets a type 3 message with value "0".
            DriveNaviController.this.routeSucceeded = false;
            if (DriveNaviController.getCalcRouteCallback(DriveNaviController.this) != null) {
                DriveNaviController.getCalcRouteCallback(DriveNaviController.this).callback(Boolean.FALSE);
            }
            if (DriveNaviController.this.displaySyncEnabled) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("type", 3);
                    JSONObject data = new JSONObject();
                    data.put("value", "0");
                    object.put("data", data);
                    JsBridge.getInstance().dispatch(object.toString());
                } catch (JSONException e) {
                    Logger2.logStackTrace(e);
                }
            }
        }

        @Override
        public void onCalculateRouteSuccess(AMapCalcRouteResult result) {
            AMapNaviPath naviPath = DriveNaviController.getNaviService(DriveNaviController.this).getNaviPath();
            long pathid = naviPath.getPathid();
            // checkPointArrival compares pointPathId against this, so arrival points for older
            // paths stop being checked from here on.
            DriveNaviController.getCurrentPathId(DriveNaviController.this).set(pathid);
            int calcRouteType = result.getCalcRouteType();
            NaviRouteStats.setCalcRouteType(calcRouteType);
            // Calculations of type 200 are not sent to the "Calculatetheway" request.
            if (calcRouteType != 200) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("type", "" + calcRouteType);
                    object.put("orderId", DriveNaviController.this.getOrderId());
                    object.put("orderState", DriveNaviController.this.getOrderState());
                    ServiceLocator2.getService(LogService.class).sendRequest("dri-Navigation", "Calculatetheway", object, null);
                } catch (JSONException e) {
                    Logger2.logStackTrace(e);
                }
            }
            if (DriveNaviController.isRouteUploadEnabled(DriveNaviController.this)) {
                // The first calculation is tagged "first_calculate_route". Later ones keep a
                // reason already set or get "<type>_calculate_route", e.g. type 1 gives
                // "1_calculate_route".
                if (DriveNaviController.isFirstCalculate(DriveNaviController.this)) {
                    DriveNaviController.setCalcRouteReason(DriveNaviController.this, "first_calculate_route");
                } else if (TextUtils.isEmpty(DriveNaviController.getCalcRouteReason(DriveNaviController.this))) {
                    DriveNaviController.setCalcRouteReason(DriveNaviController.this, calcRouteType + "_calculate_route");
                }
                // The path is reported only for the first calculation or after a route change,
                // then the reason is cleared so it applies to this one success.
                if (DriveNaviController.isFirstCalculate(DriveNaviController.this)
                        || DriveNaviController.isRouteChanged(DriveNaviController.this)) {
                    DriveNaviController.this.handleRouteEvent(naviPath, calcRouteType);
                }
                DriveNaviController.setCalcRouteReason(DriveNaviController.this, null);
            }
            Map map = new ArrayMap<>();
            map.put("action", "Navi.onCalculateRouteSuccess");
            map.put("orderId", DriveNaviController.this.getOrderId());
            map.put("routID", "" + pathid);
            map.put("CalcRouteType", "" + calcRouteType);
            Analytics.trackEvent("sdk", "sdk_callback", map);
            try {
                JSONObject object = new JSONObject();
                object.put("orderId", DriveNaviController.this.getOrderId());
                object.put("calType", "" + calcRouteType);
                ServiceLocator2.getService(LogService.class).recordKeyValue("calRoute_End", object.toString());
            } catch (JSONException e) {
                Logger2.logStackTrace(e);
            }
            if (DriveNaviController.isDestroyed(DriveNaviController.this)) {
                return;
            }
            // From here on the controller has been torn down; otherwise the route is marked
            // calculated and calcRouteCallback gets TRUE.
            DriveNaviController.this.routeSucceeded = true;
            if (DriveNaviController.getCalcRouteCallback(DriveNaviController.this) != null) {
                DriveNaviController.getCalcRouteCallback(DriveNaviController.this).callback(Boolean.TRUE);
                try {
                    JSONObject object = new JSONObject();
                    object.put("actionCode", "111110004");
                    JSONObject value = new JSONObject();
                    value.put("isSuccess", true);
                    object.put("value", value);
                    ServiceLocator2.getService(LogService.class).recordKeyValue("sctxModule", object.toString());
                } catch (JSONException e) {
                    // A JSONException in this record is rethrown as a RuntimeException instead of
                    // being logged.
                    throw new RuntimeException(e);
                }
            }
            // With displaySyncEnabled, JS gets a type 3 message with value "1".
            if (DriveNaviController.this.displaySyncEnabled) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("type", 3);
                    JSONObject data = new JSONObject();
                    data.put("value", "1");
                    object.put("data", data);
                    JsBridge.getInstance().dispatch(object.toString());
                } catch (JSONException e) {
                    Logger2.logStackTrace(e);
                }
            }
        }

        @Override
        public void onGetNavigationText(int type, String text, String soundId) {
            // Every text is logged with the current navigation, sound and quiet state before any
            // filter runs.
            Map map = new ArrayMap<>();
            map.put("action", "navigationText");
            map.put("orderId", DriveNaviController.this.getOrderId());
            map.put("soundStr", text);
            map.put("soundId", soundId);
            map.put("isInNavi", "" + DriveNaviController.this.isInNavi());
            map.put("isPlaySound", "" + DriveNaviController.isPlaySound(DriveNaviController.this));
            map.put("hasDestroy", "" + DriveNaviController.isDestroyed(DriveNaviController.this));
            map.put("isNaviQuietMode", "" + DriveNaviController.this.quietMode);
            map.put("DriverRouteManager", "" + DriveNaviController.this.markerManager);
            Analytics.trackEvent("sdk", "sdk_playTTS", map);
            // With the audio queue enabled, speech is queued with its sound id through setHeader;
            // otherwise the text alone goes to load.
            boolean useSoundId = NaviCloudConfig.isAudioInQueueEnabled();
            // Texts containing this phrase are also sent as a "Broadcast" request with the order
            // id and state.
            if (text.contains("\u5907\u9009\u8def\u7ebf")) {
                JSONObject object = new JSONObject();
                try {
                    object.put("content", text);
                    object.put("orderId", DriveNaviController.this.getOrderId());
                    object.put("orderState", DriveNaviController.this.getOrderState());
                } catch (JSONException e) {
                    Logger2.logStackTrace(e);
                }
                ServiceLocator2.getService(LogService.class).sendRequest("dri-Navigation", "Broadcast", object, null);
            }
            if (DriveNaviController.isDestroyed(DriveNaviController.this)) {
                return;
            }
            // The quiet flag is refreshed from the "playsound" setting on each text, so a setting
            // of "3" silences speech even without onBroadcastModeChanged.
            DriveNaviController.this.quietMode = "3".equals(RouteOrderStore.getInstance().getMapDataStore().getString("playsound", ""));
            if (DriveNaviController.isQuietMode(DriveNaviController.this)) {
                return;
            }
            BaseOrderNavi base = DriveNaviController.this;
            boolean customWayPoints = base.transparentEndpoints;
            // With transparent endpoints, the first route item's replacement text may stand in for
            // the via-point word, depending on its ttsSwitch.
            if (customWayPoints) {
                ArrayList<WayPointItem> items = base.routeItems;
                if (items != null && items.size() > 0) {
                    WayPointItem item = DriveNaviController.this.routeItems.get(0);
                    // Replace the generic via point word with the point's own name
                    if (item.ttsSwitch && text.contains("\u9014\u7ecf\u70b9")) {
                        text = text.replace("\u9014\u7ecf\u70b9", item.replaceMsg);
                    }
                }
            }
            // Before navigation, with the engine not running. With sound on, the first text per
            // order is spoken with the start phrase in front unless it already opens with either
            // phrase.
            if (!DriveNaviController.this.isInNavi() && !DriveNaviController.this.isEngineRunning()) {
                if (DriveNaviController.isPlaySound(DriveNaviController.this)) {
                    if (!text.contains("\u5f00\u59cb\u5bfc\u822a") && !text.contains("\u51c6\u5907\u51fa\u53d1")
                            && DriveNaviController.getStartNaviTexts(DriveNaviController.this)
                            .get(DriveNaviController.this.getOrderId()) == null) {
                        DriveNaviController.getStartNaviTexts(DriveNaviController.this)
                                .put(DriveNaviController.this.getOrderId(), "\u5f00\u59cb\u5bfc\u822a");
                        text = "\u5f00\u59cb\u5bfc\u822a," + text;
                    }
                    if (useSoundId) {
                        ServiceLocator2.getService(PlayerControl.class).setHeader(text, soundId);
                    } else {
                        ServiceLocator2.getService(PlayerControl.class).load(text);
                    }
                } else if (text.contains("\u5f00\u59cb\u5bfc\u822a") || text.contains("\u51c6\u5907\u51fa\u53d1")) {
                    DriveNaviController.getPendingDepartSounds(DriveNaviController.this).remove(DriveNaviController.this.getOrderId());
                    String departText = text.startsWith(",\u51c6\u5907\u51fa\u53d1") || text.startsWith(",\u5f00\u59cb\u5bfc\u822a")
                            ? text.substring(1) : text;
                    try {
                        JSONObject object = new JSONObject();
                        object.put("soundStr", departText);
                        object.put("soundId", soundId);
                        DriveNaviController.getPendingDepartSounds(DriveNaviController.this)
                                .put(DriveNaviController.this.getOrderId(), object.toString());
                    } catch (Exception e) {
                        Logger2.logStackTrace(e);
                    }
                }
            } else {
                // During navigation the first text of an order gets the start phrase in front,
                // unless it already contains an opening phrase.
                if (DriveNaviController.getStartNaviTexts(DriveNaviController.this).get(DriveNaviController.this.getOrderId()) == null) {
                    if (!text.contains("\u5f00\u59cb\u5bfc\u822a") && !text.contains("\u51c6\u5907\u51fa\u53d1")) {
                        DriveNaviController.getStartNaviTexts(DriveNaviController.this)
                                .put(DriveNaviController.this.getOrderId(), "\u5f00\u59cb\u5bfc\u822a");
                        text = "\u5f00\u59cb\u5bfc\u822a," + text;
                    } else {
                        // A depart phrase is parked once per order. If one is already parked, this
                        // text is dropped entirely.
                        if (DriveNaviController.getPendingDepartSounds(DriveNaviController.this)
                                .containsKey(DriveNaviController.this.getOrderId())) {
                            return;
                        }
                        if (text.contains("\u51c6\u5907\u51fa\u53d1")) {
                            try {
                                JSONObject object = new JSONObject();
                                object.put("soundStr", text);
                                object.put("soundId", soundId);
                                DriveNaviController.getPendingDepartSounds(DriveNaviController.this)
                                        .put(DriveNaviController.this.getOrderId(), object.toString());
                            } catch (Exception e) {
                                Logger2.logStackTrace(e);
                            }
                            // The depart text stays parked and unspoken while sound is off.
                            // Otherwise it is both parked and spoken.
                            if (!DriveNaviController.isPlaySound(DriveNaviController.this)) {
                                return;
                            }
                        } else if (text.contains("\u5f00\u59cb\u5bfc\u822a")) {
                            DriveNaviController.getStartNaviTexts(DriveNaviController.this)
                                    .put(DriveNaviController.this.getOrderId(), text);
                        }
                    }
                } else if (text.contains("\u51c6\u5907\u51fa\u53d1")) {
                    if (!DriveNaviController.isPlaySound(DriveNaviController.this)
                            || DriveNaviController.getPendingDepartSounds(DriveNaviController.this)
                            .containsKey(DriveNaviController.this.getOrderId())) {
                        return;
                    }
                    try {
                        JSONObject object = new JSONObject();
                        object.put("soundStr", text);
                        object.put("soundId", soundId);
                        DriveNaviController.getPendingDepartSounds(DriveNaviController.this)
                                .put(DriveNaviController.this.getOrderId(), object.toString());
                    } catch (Exception e) {
                        Logger2.logStackTrace(e);
                    }
                } else if (text.contains("\u5f00\u59cb\u5bfc\u822a")) {
                    DriveNaviController.getStartNaviTexts(DriveNaviController.this)
                            .put(DriveNaviController.this.getOrderId(), text);
                }
                // The player queue is cleared once, before the first text spoken during
                // navigation, so earlier queued speech does not run first.
                if (!DriveNaviController.isTtsCleared(DriveNaviController.this)) {
                    ServiceLocator2.getService(PlayerControl.class).clear();
                    DriveNaviController.setTtsCleared(DriveNaviController.this, true);
                }
                // The start phrase is removed from the text before it is spoken.
                String speakText = text.replace("\u5f00\u59cb\u5bfc\u822a", "");
                // The greeting is inserted once per order
                if (RouteOrderStore.getInstance().getSafetyTtsSwitch() == 1
                        && DriveNaviController.isGreetingEnabled(DriveNaviController.this)
                        && TextUtils.equals(DriveNaviController.getGreetingSwitch(DriveNaviController.this), "true")
                        && 3 != DriveNaviController.this.orderType) {
                    // With greeting switch 1, greetings on, greetingSwitch "true" and order type
                    // not 3, the safety greeting is added once. For a depart text "P,rest" it
                    // becomes "P," + greeting + ",rest".
                    if (speakText.startsWith("\u5f00\u59cb\u5bfc\u822a")) {
                        if (!DriveNaviController.isGreetingPlayed(DriveNaviController.this)) {
                            speakText = speakText.substring(0, speakText.indexOf("\u822a") + 1) + ","
                                    + RouteOrderStore.getInstance().getSafetyTtsContent() + speakText.substring(4);
                            DriveNaviController.setGreetingPlayed(DriveNaviController.this, true);
                        }
                    } else if (speakText.startsWith("\u51c6\u5907\u51fa\u53d1")) {
                        if (!DriveNaviController.isGreetingPlayed(DriveNaviController.this)) {
                            speakText = speakText.substring(0, speakText.indexOf("\u53d1") + 1) + ","
                                    + RouteOrderStore.getInstance().getSafetyTtsContent() + speakText.substring(4);
                            DriveNaviController.setGreetingPlayed(DriveNaviController.this, true);
                        }
                    } else if (!DriveNaviController.isGreetingPlayed(DriveNaviController.this)) {
                        speakText = speakText + RouteOrderStore.getInstance().getSafetyTtsContent();
                        DriveNaviController.setGreetingPlayed(DriveNaviController.this, true);
                    }
                }
                // When the text contains the end phrase and endTipEnabled is on, the station
                // notice is appended.
                String finalText = speakText.contains("\u5bfc\u822a\u7ed3\u675f") && DriveNaviController.this.endTipEnabled
                        ? speakText + RouteOrderStore.getInstance().getStationTtsContent() : speakText;
                // The player formats the final text using the current ttsMode before queuing.
                String formattedText = ServiceLocator2.getService(PlayerControl.class)
                        .getValue(finalText, DriveNaviController.getTtsMode(DriveNaviController.this));
                // Marked after the final text is built and before it is handed to TTS.
                DriveNaviController.setHasPlayed(DriveNaviController.this, true);
                if (useSoundId) {
                    ServiceLocator2.getService(PlayerControl.class).setHeader(formattedText, soundId);
                } else {
                    ServiceLocator2.getService(PlayerControl.class).load(formattedText);
                }
            }
        }

        @Override
        public void onGpsSignalWeak(boolean isWeak) {
            // The weak-GPS state is logged with whether a callback is set and whether the
            // controller is destroyed, before the destroyed check.
            Analytics.trackEvent("sdk", "gps", "gpsWeak: " + isWeak + " cb: " + DriveNaviController.getGpsCallback(DriveNaviController.this)
                    + " has: " + DriveNaviController.isDestroyed(DriveNaviController.this));
            if (DriveNaviController.isDestroyed(DriveNaviController.this)) {
                return;
            }
            if (DriveNaviController.getGpsCallback(DriveNaviController.this) != null) {
                DriveNaviController.getGpsCallback(DriveNaviController.this).callback(isWeak);
            }
            DriveNaviController controller = DriveNaviController.this;
            // With displaySyncEnabled, the state is kept in gpsWeak and sent to JS as a type 2
            // message.
            if (controller.displaySyncEnabled) {
                controller.gpsWeak = isWeak;
                controller.notifyGpsWeak(isWeak);
            }
        }

        @Override
        public void onInitNaviFailure() {
            // The failure is logged even after teardown; the JS-facing event is not.
            Map<String, String> map = new ArrayMap<>();
            map.put("action", "initNaviFailure");
            map.put("orderId", DriveNaviController.this.getOrderId());
            Analytics.trackEvent("sdk", "sdk_callback", map);
            if (DriveNaviController.isDestroyed(DriveNaviController.this)) {
                return;
            }
            NaviModeManager.getInstance().dispatchEvent("onInitNaviFailure", null);
        }

        @Override
        public void onInitNaviSuccess() {
            if (DriveNaviController.isDestroyed(DriveNaviController.this)) {
                return;
            }
            NaviModeManager.getInstance().dispatchEvent("onInitNaviSuccess", null);
        }

        @Override
        public void onLocationChange(AMapNaviLocation location) {
            // Locations reach the display path only with displaySyncEnabled, but every non-null
            // location, while a service exists, is checked against the arrival points.
            if (location != null && DriveNaviController.getNaviService(DriveNaviController.this) != null) {
                DriveNaviController controller = DriveNaviController.this;
                if (controller.displaySyncEnabled) {
                    controller.displayLocation = location;
                    controller.onLocationUpdate(location);
                }
                checkPointArrival(location);
            }
        }

        @Override
        public void onManeuverInfoUpdate(int iconType, Bitmap iconBitmap) {
            // The icon is stored before updateTurnTipIcon runs, which decides whether any view
            // gets it.
            DriveNaviController controller = DriveNaviController.this;
            controller.maneuverIconType = iconType;
            controller.maneuverBitmap = iconBitmap;
            controller.updateTurnTipIcon(iconType, iconBitmap);
        }

        @Override
        public void onNaviInfoUpdate(NaviInfo naviInfo) {
            if (naviInfo == null) {
                return;
            }
            // Remaining distance and time are stored and passed to NaviRouteStats before any JS
            // callback runs, so the values stay current even with no listener.
            DriveNaviController.setRetainDistance(DriveNaviController.this, naviInfo.getPathRetainDistance());
            DriveNaviController.setRetainTime(DriveNaviController.this, naviInfo.getPathRetainTime());
            DriveNaviController.setLastNaviInfo(DriveNaviController.this, naviInfo);
            NaviRouteStats.setRetainInfo((int) DriveNaviController.getRetainDistance(DriveNaviController.this),
                    (int) DriveNaviController.getRetainTime(DriveNaviController.this));
            JSONArray array = null;
            // Via-point info is built only when transparentEndpoints is off. Each via index is
            // looked up in getViaPoints, and any exception in that lookup is swallowed here,
            // leaving array null. In that case no normalWayPoint is sent for this update.
            try {
                if (!DriveNaviController.this.transparentEndpoints) {
                    AMapNaviToViaInfo[] toViaInfo = naviInfo.getToViaInfo();
                    if (toViaInfo != null && toViaInfo.length > 0) {
                        JSONArray viaArray = new JSONArray();
                        for (AMapNaviToViaInfo viaInfo : toViaInfo) {
                            int distance = viaInfo.getDistance();
                            int time = viaInfo.getTime();
                            int viaIndex = viaInfo.getViaIndex();
                            JSONObject object = DriveNaviController.getViaPoints(DriveNaviController.this).optJSONObject(viaIndex);
                            Double latitude = object.optDouble("latitude");
                            Double longitude = object.optDouble("longitude");
                            JSONObject viaJson = new JSONObject();
                            try {
                                viaJson.put("viaLatitude", latitude);
                                viaJson.put("viaLongitude", longitude);
                                viaJson.put("viaDistance", distance);
                                viaJson.put("viaTime", time);
                            } catch (JSONException e) {
                                Logger2.logStackTrace(e);
                            }
                            viaArray.put(viaJson);
                        }
                        array = viaArray;
                    }
                }
            } catch (Exception e) {}
            // etaCallback receives orderId, remainingDistance, estimatedTime, normalWayPoint when
            // via data exists, and the full navigation info when etaDetailEnabled.
            if (DriveNaviController.getEtaCallback(DriveNaviController.this) != null) {
                JSONObject object = new JSONObject();
                try {
                    object.put("orderId", DriveNaviController.this.getOrderId());
                    object.put("remainingDistance", naviInfo.getPathRetainDistance());
                    object.put("estimatedTime", naviInfo.getPathRetainTime());
                    if (array != null && array.length() > 0) {
                        object.put("normalWayPoint", array);
                    }
                    if (DriveNaviController.isEtaDetailEnabled(DriveNaviController.this)) {
                        DriveNaviController.this.sendNaviInfo(naviInfo, object);
                    }
                    DriveNaviController.getEtaCallback(DriveNaviController.this).callback(object.toString());
                } catch (Exception e) {
                    Logger2.logStackTrace(e);
                }
            } else {
                JSONObject object = new JSONObject();
                try {
                    object.put("action", "eta_message");
                    object.put("orderId", DriveNaviController.this.getOrderId());
                    object.put("remainingDistance", DriveNaviController.getRetainDistance(DriveNaviController.this));
                    object.put("estimatedTime", DriveNaviController.getRetainTime(DriveNaviController.this));
                    object.put("action", "OrderStatusJsFunctionCallback\u4e3a\u7a7a");
                    Analytics.trackEvent("sdk", "sctxNavi", object.toString());
                } catch (Exception e) {
                    Logger2.logStackTrace(e);
                }
            }
            DriveNaviController controller = DriveNaviController.this;
            // With displaySyncEnabled, the info is kept and sent to JS as a type 1 message.
            if (controller.displaySyncEnabled) {
                controller.displayNaviInfo = naviInfo;
                controller.sendRouteInfo(naviInfo);
            }
        }

        @Override
        public void onNaviRouteNotify(AMapNaviRouteNotifyData data) {
            if (data == null) {
                return;
            }
            try {
                JSONObject object = new JSONObject();
                object.put("action", "NaviRouteNotify");
                object.put("notifyType", data.getNotifyType());
                object.put("reason", data.getReason());
                Analytics.trackEvent("sdk", "sdk_onNaviRouteNotify", object.toString());
            } catch (Exception e) {
                Logger2.logStackTrace(e);
            }
            // Notify type 20 means the route was replaced: arrival points are cleared and the new
            // path is reported as route type 20. Both happen before the destroyed check.
            boolean routeReplaced = 20 == data.getNotifyType();
            if (routeReplaced && DriveNaviController.getPointNotifyMap(DriveNaviController.this) != null) {
                DriveNaviController.getPointNotifyMap(DriveNaviController.this).clear();
            }
            if (routeReplaced) {
                DriveNaviController controller = DriveNaviController.this;
                controller.handleRouteEvent(DriveNaviController.getNaviService(controller).getNaviPath(), 20);
            }
            if (DriveNaviController.isDestroyed(DriveNaviController.this)) {
                return;
            }
            // routeEventCallback receives the notice as callbackType "2", with status, distance,
            // position, road name, reason and subtitle.
            if (DriveNaviController.getRouteEventCallback(DriveNaviController.this) != null) {
                JSONObject object = new JSONObject();
                try {
                    JSONObject notifyJson = new JSONObject();
                    notifyJson.put("isSuccess", data.isSuccess());
                    notifyJson.put("routeStatus", data.getNotifyType());
                    notifyJson.put("distance", data.getDistance());
                    notifyJson.put("lon", data.getLongitude());
                    notifyJson.put("lat", data.getLatitude());
                    notifyJson.put("roadName", data.getRoadName());
                    notifyJson.put("reason", data.getReason());
                    notifyJson.put("subTitle", data.getSubTitle());
                    object.put("callbackType", "2");
                    object.put("data", notifyJson);
                    DriveNaviController.getRouteEventCallback(DriveNaviController.this).callback(object.toString());
                } catch (Exception e) {
                    Logger2.logStackTrace(e);
                }
            }
        }

        @Override
        public void onPlayRing(int type) {
            // The ring type goes to JS as a string in a type 15 message.
            try {
                JSONObject object = new JSONObject();
                object.put("type", 15);
                JSONObject data = new JSONObject();
                data.put("value", String.valueOf(type));
                object.put("data", data);
                JsBridge.getInstance().dispatch(object.toString());
            } catch (JSONException e) {
                Logger2.logStackTrace(e);
            }
        }

        @Override
        public void onReCalculateRouteForTrafficJam() {
            // A traffic-jam recalculation is posted to JS as a "NaviNeedRecalculate" module
            // message with its source, and logged.
            try {
                JSONObject object = new JSONObject();
                object.put("source", "driveManager.trafficJam");
                object.put("order_id", DriveNaviController.this.getOrderId());
                Ajx.getInstance().postModuleMessageToAjx("NaviNeedRecalculate", object.toString());
                Map<String, String> map = new ArrayMap<>();
                map.put("source", "driveManager.trafficJam");
                map.put("order_id", DriveNaviController.this.getOrderId());
                Analytics.trackEvent("sdk", "NaviNeedRecalculate", map);
            } catch (Exception e) {
                Logger2.logStackTrace(e);
            }
        }

        @Override
        public void onReCalculateRouteForYaw() {
            // Same as the traffic-jam case with source "driveManager.Yaw", plus a
            // "RecalculateRouteForYaw" event for the mode manager.
            try {
                JSONObject object = new JSONObject();
                object.put("source", "driveManager.Yaw");
                object.put("order_id", DriveNaviController.this.getOrderId());
                Ajx.getInstance().postModuleMessageToAjx("NaviNeedRecalculate", object.toString());
                NaviModeManager.getInstance().dispatchEvent("RecalculateRouteForYaw", null);
                Map<String, String> map = new ArrayMap<>();
                map.put("source", "driveManager.Yaw");
                map.put("order_id", DriveNaviController.this.getOrderId());
                Analytics.trackEvent("sdk", "NaviNeedRecalculate", map);
            } catch (Exception e) {
                Logger2.logStackTrace(e);
            }
        }

        @Override
        public void onStartNavi(int type) {
            Map<String, String> map = new ArrayMap<>();
            map.put("actionCode", "111106003");
            map.put("action", "onStartNavi");
            map.put("orderId", DriveNaviController.this.getOrderId());
            Analytics.trackEvent("sdk", "sctxNaviService", map);
        }

        @Override
        public void onUpdateDriveEvent(AMapNaviDriveEvent event) {
            // Drive events go to routeEventCallback as callbackType "3". The callback is called
            // even if building the JSON failed partway.
            if (DriveNaviController.getRouteEventCallback(DriveNaviController.this) != null && event != null) {
                JSONObject object = new JSONObject();
                try {
                    JSONObject eventJson = new JSONObject();
                    eventJson.put("eventType", event.getEventType().getValue());
                    eventJson.put("eventStartTime", event.getEventStartTime());
                    eventJson.put("eventEndTime", event.getEventEndTime());
                    eventJson.put("eventLatitude", event.getEventLatitude());
                    eventJson.put("eventLongitude", event.getEventLongitude());
                    eventJson.put("eventLevel", event.getEventLevel());
                    eventJson.put("eventMaxSpeed", event.getEventMaxSpeed());
                    eventJson.put("eventMaxAcc", event.getEventMaxAcc());
                    object.put("callbackType", "3");
                    object.put("data", eventJson);
                } catch (JSONException e) {
                    Logger2.logStackTrace(e);
                }
                DriveNaviController.getRouteEventCallback(DriveNaviController.this).callback(object.toString());
                try {
                    JSONObject record = new JSONObject();
                    record.put("actionCode", "111106004");
                    ServiceLocator2.getService(LogService.class).recordKeyValue("sctxNaviService", record.toString());
                } catch (Exception e) {}
            }
        }

        @Override
        public void showCross(AMapNaviCross cross) {
            // Tells crossCallback the junction view is shown (type 1, mode 1), then shows it
            // through showCrossView with type "1".
            if (DriveNaviController.getCrossCallback(DriveNaviController.this) != null) {
                JSONObject object = new JSONObject();
                try {
                    object.put("orderId", DriveNaviController.this.getOrderId());
                    object.put("type", 1);
                    object.put("mode", 1);
                    DriveNaviController.getCrossCallback(DriveNaviController.this).callback(object.toString());
                } catch (Exception e) {
                    Logger2.logStackTrace(e);
                }
            }
            DriveNaviController.this.showCrossView(cross, "1");
        }

        @Override
        public void showLaneInfo(AMapLaneInfo info) {
            DriveNaviController.this.showDriveWayView(info, "1");
        }

        @Override
        public void showModeCross(AMapModelCross cross) {
            if (DriveNaviController.getCrossCallback(DriveNaviController.this) != null) {
                JSONObject object = new JSONObject();
                try {
                    object.put("orderId", DriveNaviController.this.getOrderId());
                    object.put("type", 1);
                    object.put("mode", 1);
                    DriveNaviController.getCrossCallback(DriveNaviController.this).callback(object.toString());
                } catch (Exception e) {
                    Logger2.logStackTrace(e);
                }
            }
            DriveNaviController controller = DriveNaviController.this;
            // With displaySyncEnabled, any earlier CrossOverlay is removed and a new one is built
            // from crossAttr, the arrow resource and the cross data.
            if (controller.displaySyncEnabled) {
                try {
                    if (DriveNaviController.getCrossOverlay(controller) != null) {
                        DriveNaviController.getCrossOverlay(DriveNaviController.this).remove();
                    }
                    DriveNaviController current = DriveNaviController.this;
                    DriveNaviController.setCrossOverlay(current,
                            current.aMap
                            .addCrossOverlay(new CrossOverlayOptions().setAttribute(DriveNaviController.getCrossAttr(DriveNaviController.this))
                            .setRes(BitmapFactory.decodeResource(DriveNaviController.this.context.getResources(),
                            R.drawable.amap_navi_vector3d_arrow_in))));
                    DriveNaviController.getCrossOverlay(DriveNaviController.this).setImageMode(true);
                    DriveNaviController.getCrossOverlay(DriveNaviController.this).setData(cross.getPicBuf1());
                    DriveNaviController.getCrossOverlay(DriveNaviController.this)
                            .setGenerateCrossImageListener(new CrossOverlay.GenerateCrossImageListener() {
                        @Override
                        public void onGenerateComplete(Bitmap bitmap, int result) {
                            // The generated bitmap is shown only when generation returns 0 and a
                            // cross way view is registered.
                            if (NaviViewManager.getInstance().getCrossWayView() != null && result == 0) {
                                DriveNaviController.this.showCrossImage(bitmap, "1");
                            }
                        }
                    });
                } catch (Throwable e) {
                    Logger2.logStackTrace(e);
                }
            }
        }

        @Override
        public void updateCameraInfo(AMapNaviCameraInfo[] infos) {
            DriveNaviController controller = DriveNaviController.this;
            // Point camera tips run only with cameraTipEnabled, outside an interval section, and
            // with camera data present.
            if (controller.cameraTipEnabled && !DriveNaviController.isIntervalSpeedActive(controller) && infos != null && infos.length > 0) {
                for (AMapNaviCameraInfo info : infos) {
                    int cameraDistance = info.getCameraDistance();
                    int cameraSpeed = info.getCameraSpeed();
                    int cameraType = info.getCameraType();
                    // Only camera types 0 and 10 update the speed tip. Its limit is kept in both
                    // cameraSpeed and cameraLimitSpeed.
                    if (cameraType == 0 || cameraType == 10) {
                        DriveNaviController.setCameraSpeed(DriveNaviController.this, cameraSpeed);
                        DriveNaviController.this.cameraLimitSpeed = cameraSpeed;
                        // Without a speed view the whole method returns, so later cameras in the
                        // array are skipped.
                        if (SpeedTipManager.getInstance().getSpeedView() == null) {
                            return;
                        }
                        TextView textView = SpeedTipManager.getInstance().getSpeedView().getmTextView();
                        View circleView = SpeedTipManager.getInstance().getSpeedView().getmCircleView();
                        // Over the limit the time is always stamped, but the warning style appears
                        // only within 500 m and once. E.g. limit 60, speed 72: at 400 m the view
                        // turns to the warning style, at 800 m only overSpeedTime changes.
                        if (DriveNaviController.getCurrentSpeed(DriveNaviController.this)
                                > DriveNaviController.this.cameraLimitSpeed) {
                            DriveNaviController.setOverSpeedTime(DriveNaviController.this, System.currentTimeMillis());
                            if (cameraDistance <= 500 && !DriveNaviController.isOverSpeedShown(DriveNaviController.this)) {
                                textView.setTextColor(Color.parseColor(SpeedViewStyle.getInstance().getOverSpeedColor()));
                                textView.setBackground(SpeedTipManager.getInstance()
                                        .createCircleDrawable(DriveNaviController.this.nativeContext,
                                        SpeedViewStyle.getInstance().getOverSpeedColor()));
                                circleView.setVisibility(0);
                                SpeedTipManager.getInstance().startScaleAnimation(circleView, 1.14F);
                                DriveNaviController.setOverSpeedShown(DriveNaviController.this, true);
                                DriveNaviController.setNormalSpeedShown(DriveNaviController.this, false);
                                try {
                                    DriveNaviController.setSpeedState(DriveNaviController.this, 0);
                                    JSONObject object = new JSONObject();
                                    object.put("type", 14);
                                    JSONObject data = new JSONObject();
                                    data.put("value", "0");
                                    object.put("data", data);
                                    JsBridge.getInstance().dispatch(object.toString());
                                } catch (JSONException e) {
                                    Logger2.logStackTrace(e);
                                }
                            }
                        } else if (!DriveNaviController.isNormalSpeedShown(DriveNaviController.this)) {
                            textView.setTextColor(Color.parseColor(SpeedViewStyle.getInstance().getColor()));
                            textView.setBackground(SpeedTipManager.getInstance()
                                    .createCircleDrawable(DriveNaviController.this.nativeContext,
                                    SpeedViewStyle.getInstance().getColor()));
                            circleView.setVisibility(8);
                            circleView.clearAnimation();
                            DriveNaviController.setOverSpeedShown(DriveNaviController.this, false);
                            DriveNaviController.setNormalSpeedShown(DriveNaviController.this, true);
                            try {
                                DriveNaviController.setSpeedState(DriveNaviController.this, 0);
                                JSONObject object = new JSONObject();
                                object.put("type", 14);
                                JSONObject data = new JSONObject();
                                data.put("value", "0");
                                object.put("data", data);
                                JsBridge.getInstance().dispatch(object.toString());
                            } catch (JSONException e) {
                                Logger2.logStackTrace(e);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void updateIntervalCameraInfo(AMapNaviCameraInfo startInfo, AMapNaviCameraInfo endInfo, int status) {
            DriveNaviController controller = DriveNaviController.this;
            // Interval tips need cameraTipEnabled. Status 0 is ignored, status 1 only stores the
            // values, status 2 shows the section panel and status 3 resets it.
            if (!controller.cameraTipEnabled) {
                return;
            }
            if (status == 0) {
                return;
            }
            if (startInfo != null) {
                DriveNaviController.setIntervalAverageSpeed(controller, startInfo.getAverageSpeed());
                DriveNaviController.setIntervalCameraType(DriveNaviController.this, startInfo.getCameraType());
                DriveNaviController.setIntervalRemainDistance(DriveNaviController.this, startInfo.getIntervalRemainDistance());
                DriveNaviController.setReasonableSpeed(DriveNaviController.this, startInfo.getReasonableSpeedInRemainDist());
            }
            if (endInfo != null) {
                DriveNaviController.setEndRemainDistance(DriveNaviController.this, endInfo.getIntervalRemainDistance());
            }
            if (status != 1) {
                if (status == 2) {
                    // The panel shows only for interval type 8 with a positive average speed, and
                    // marks the section active so point camera tips stop.
                    if (DriveNaviController.getIntervalCameraType(DriveNaviController.this) == 8
                            && DriveNaviController.getIntervalAverageSpeed(DriveNaviController.this) > 0) {
                        DriveNaviController.setIntervalSpeedActive(DriveNaviController.this, true);
                        if (SpeedTipManager.getInstance().getSpeedView() == null) {
                            return;
                        }
                        // Average above the reasonable speed gives the over-speed panel, e.g. 95
                        // against 80; at or below it gives the normal panel. Each style is applied
                        // once until the other one takes over.
                        if (DriveNaviController.getIntervalAverageSpeed(DriveNaviController.this)
                                > DriveNaviController.getReasonableSpeed(DriveNaviController.this)
                                && !DriveNaviController.isIntervalOverSpeedShown(DriveNaviController.this)) {
                            View circleView = SpeedTipManager.getInstance().getSpeedView().getmCircleView();
                            if (circleView.getVisibility() == 0) {
                                circleView.setVisibility(8);
                                circleView.clearAnimation();
                            }
                            TextView textView = SpeedTipManager.getInstance().getSpeedView().getmTextView();
                            TextView sectionResidueDistanceText = SpeedTipManager.getInstance().getSpeedView()
                                    .getSectionResidueDistanceText();
                            View roundRectLayout = SpeedTipManager.getInstance().getSpeedView().getmRoundRectLayout();
                            View animationLayout = SpeedTipManager.getInstance().getSpeedView().getAnimationLayout();
                            roundRectLayout.setAlpha(1.0F);
                            animationLayout.setAlpha(1.0F);
                            roundRectLayout.setBackgroundColor(Color.parseColor(SpeedViewStyle.getInstance().getIntervalOverSpeedBgColor()));
                            animationLayout.setBackgroundColor(Color.parseColor(SpeedViewStyle.getInstance().getIntervalOverSpeedBgColor()));
                            textView.setTextColor(Color.parseColor(SpeedViewStyle.getInstance().getOverSpeedColor()));
                            // Remaining distance of 1000 m or more selects the kilometer label;
                            // less selects the meter label.
                            if (DriveNaviController.getIntervalRemainDistance(DriveNaviController.this) >= 1000) {
                                sectionResidueDistanceText.setText("\u5269\u4f59\u516c\u91cc");
                            } else {
                                sectionResidueDistanceText.setText("\u5269\u4f59\u7c73");
                            }
                            textView.setText(String.valueOf(DriveNaviController.getIntervalAverageSpeed(DriveNaviController.this)));
                            textView.setPadding(0, (int) DimensionUtils.standardUnitToPixelPrecise(20.0F), 0, 0);
                            textView.setBackground(SpeedTipManager.getInstance()
                                    .createCircleDrawable(DriveNaviController.this.nativeContext,
                                    SpeedViewStyle.getInstance().getIntervalOverSpeedBgColor()));
                            // A hidden section panel is made visible and animated in. The pulsing
                            // layer starts only if it is hidden and no animation is running.
                            if (roundRectLayout.getVisibility() == 8) {
                                SpeedTipManager.getInstance().getSpeedView().getSectionParentLayout().setVisibility(0);
                                SpeedTipManager.getInstance()
                                        .showSectionLayout(roundRectLayout, SpeedTipManager.getInstance().getAnimationDuration(), animationLayout);
                            }
                            if (animationLayout.getVisibility() == 8 && !SpeedTipManager.getInstance().isAnimating()) {
                                animationLayout.setVisibility(0);
                                SpeedTipManager.getInstance().startScaleAnimation(animationLayout, 1.07F);
                            }
                            DriveNaviController.setIntervalNormalShown(DriveNaviController.this, false);
                            DriveNaviController.setIntervalOverSpeedShown(DriveNaviController.this, true);
                            try {
                                DriveNaviController.setSpeedState(DriveNaviController.this, 1);
                                JSONObject object = new JSONObject();
                                object.put("type", 14);
                                JSONObject data = new JSONObject();
                                data.put("value", "1");
                                object.put("data", data);
                                JsBridge.getInstance().dispatch(object.toString());
                            } catch (JSONException e) {
                                Logger2.logStackTrace(e);
                            }
                        } else if (DriveNaviController.getIntervalAverageSpeed(DriveNaviController.this)
                                <= DriveNaviController.getReasonableSpeed(DriveNaviController.this)
                                && !DriveNaviController.isIntervalNormalShown(DriveNaviController.this)) {
                            View circleView = SpeedTipManager.getInstance().getSpeedView().getmCircleView();
                            if (circleView.getVisibility() == 0) {
                                circleView.setVisibility(8);
                                circleView.clearAnimation();
                            }
                            // In the normal style the circle pulse is turned off and any pulse
                            // layer is hidden.
                            SpeedTipManager.getInstance().setCircleEnabled(false);
                            TextView textView = SpeedTipManager.getInstance().getSpeedView().getmTextView();
                            TextView sectionResidueDistanceText = SpeedTipManager.getInstance().getSpeedView()
                                    .getSectionResidueDistanceText();
                            View animationLayout = SpeedTipManager.getInstance().getSpeedView().getAnimationLayout();
                            View roundRectLayout = SpeedTipManager.getInstance().getSpeedView().getmRoundRectLayout();
                            roundRectLayout.setAlpha(0.8F);
                            roundRectLayout.setBackgroundColor(Color.parseColor(SpeedViewStyle.getInstance().getIntervalBgColor()));
                            animationLayout.setBackgroundColor(Color.parseColor(SpeedViewStyle.getInstance().getIntervalBgColor()));
                            textView.setTextColor(Color.parseColor(SpeedViewStyle.getInstance().getColor()));
                            textView.setPadding(0, (int) DimensionUtils.standardUnitToPixelPrecise(20.0F), 0, 0);
                            if (DriveNaviController.getIntervalRemainDistance(DriveNaviController.this) >= 1000) {
                                sectionResidueDistanceText.setText("\u5269\u4f59\u516c\u91cc");
                            } else {
                                sectionResidueDistanceText.setText("\u5269\u4f59\u7c73");
                            }
                            textView.setText(String.valueOf(DriveNaviController.getIntervalAverageSpeed(DriveNaviController.this)));
                            textView.setBackground(SpeedTipManager.getInstance()
                                    .createCircleDrawable(DriveNaviController.this.nativeContext,
                                    SpeedViewStyle.getInstance().getIntervalBgColor()));
                            if (animationLayout.getVisibility() == 0) {
                                animationLayout.setVisibility(8);
                                animationLayout.clearAnimation();
                            }
                            if (roundRectLayout.getVisibility() == 8) {
                                SpeedTipManager.getInstance().getSpeedView().getSectionParentLayout().setVisibility(0);
                                SpeedTipManager.getInstance().showSectionLayout(roundRectLayout, SpeedTipManager.getInstance().getAnimationDuration(), null);
                            }
                            DriveNaviController.setIntervalNormalShown(DriveNaviController.this, true);
                            DriveNaviController.setIntervalOverSpeedShown(DriveNaviController.this, false);
                            try {
                                DriveNaviController.setSpeedState(DriveNaviController.this, 1);
                                JSONObject object = new JSONObject();
                                object.put("type", 14);
                                JSONObject data = new JSONObject();
                                data.put("value", "1");
                                object.put("data", data);
                                JsBridge.getInstance().dispatch(object.toString());
                            } catch (JSONException e) {
                                Logger2.logStackTrace(e);
                            }
                        }
                        // Every status-2 update refreshes the speed, the remaining distance text
                        // and the unit label, whichever style branch ran before.
                        SpeedTipManager.getInstance().getSpeedView().getmTextView()
                                .setText(String.valueOf(DriveNaviController.getIntervalAverageSpeed(DriveNaviController.this)));
                        SpeedTipManager.getInstance().getSpeedView().getSectionResidueDistanceTip()
                                .setText(RouteMapUtil.formatDistance(DriveNaviController.getEndRemainDistance(DriveNaviController.this)));
                        if (DriveNaviController.getIntervalRemainDistance(DriveNaviController.this) >= 1000) {
                            if (!SpeedTipManager.getInstance().getSpeedView().getSectionResidueDistanceText().getText()
                                    .equals("\u5269\u4f59\u516c\u91cc")) {
                                SpeedTipManager.getInstance().getSpeedView().getSectionResidueDistanceText()
                                        .setText("\u5269\u4f59\u516c\u91cc");
                            }
                        } else if (!SpeedTipManager.getInstance().getSpeedView().getSectionResidueDistanceText().getText()
                                .equals("\u5269\u4f59\u7c73")) {
                            SpeedTipManager.getInstance().getSpeedView().getSectionResidueDistanceText().setText("\u5269\u4f59\u7c73");
                        }
                    }
                } else if (status == 3) {
                    DriveNaviController.setIntervalNormalShown(DriveNaviController.this, false);
                    DriveNaviController.setIntervalOverSpeedShown(DriveNaviController.this, false);
                    DriveNaviController.setIntervalSpeedActive(DriveNaviController.this, false);
                    DriveNaviController.setOverSpeedTime(DriveNaviController.this, 0L);
                    DriveNaviController.setOverSpeedShown(DriveNaviController.this, false);
                    DriveNaviController.setNormalSpeedShown(DriveNaviController.this, false);
                    SpeedTipManager.getInstance().setCircleEnabled(true);
                    if (SpeedTipManager.getInstance().getSpeedView() == null) {
                        return;
                    }
                    TextView textView = SpeedTipManager.getInstance().getSpeedView().getmTextView();
                    textView.setPadding(0, 0, 0, (int) DimensionUtils.standardUnitToPixelPrecise(10.0F));
                    textView.setTextColor(Color.parseColor(SpeedViewStyle.getInstance().getColor()));
                    textView.setBackground(SpeedTipManager.getInstance()
                            .createCircleDrawable(DriveNaviController.this.nativeContext,
                            SpeedViewStyle.getInstance().getColor()));
                    View roundRectLayout = SpeedTipManager.getInstance().getSpeedView().getmRoundRectLayout();
                    if (roundRectLayout.getVisibility() == 0) {
                        SpeedTipManager.getInstance().hideSectionLayout(roundRectLayout, SpeedTipManager.getInstance().getAnimationDuration());
                    }
                    View animationLayout = SpeedTipManager.getInstance().getSpeedView().getAnimationLayout();
                    if (animationLayout.getVisibility() == 0) {
                        animationLayout.setVisibility(8);
                    }
                    animationLayout.clearAnimation();
                    try {
                        DriveNaviController.setSpeedState(DriveNaviController.this, 0);
                        JSONObject object = new JSONObject();
                        object.put("type", 14);
                        JSONObject data = new JSONObject();
                        data.put("value", "0");
                        object.put("data", data);
                        JsBridge.getInstance().dispatch(object.toString());
                    } catch (JSONException e) {
                        Logger2.logStackTrace(e);
                    }
                }
            }
        }

        // The remaining listener methods are left empty.
        @Override
        public void notifyParallelRoad(int parallelRoadType) {}

        @Override
        public void onTrafficFacilityUpdate(AMapNaviTrafficFacilityInfo info) {}

        @Override
        public void onCalculateRouteFailure(int errorCode) {}

        @Override
        public void onCalculateRouteSuccess(int[] routeIds) {}

        @Override
        public void onDrawOverlay(CustomOverlayScene scene, boolean flag, String data) {}

        @Override
        public void onEndEmulatorNavi() {}

        @Override
        public void onGpsOpenStatus(boolean enabled) {}

        @Override
        public void onNextManeuverInfoUpdate(int iconType, Bitmap bitmap) {}

        @Override
        public void onRemoveOverlay(CustomOverlayScene scene, boolean flag, String data) {}

        @Override
        public void onServiceAreaUpdate(AMapServiceAreaInfo[] infos) {}

        @Override
        public void onTrafficStatusUpdate() {}

        @Override
        public void onUpdateOverlay(CustomOverlayScene scene, boolean flag, String data) {}

        @Override
        public void onUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) {}

        @Override
        public void showLaneInfo(AMapLaneInfo[] infos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {}

        @Override
        public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info) {}

        @Override
        public void updateAimlessModeStatistics(AimLessModeStat stat) {}
    };
    public View middleView;
    public int statusCode;
    public int naviCode;
    public Polyline routeOverlay;
    public JsFunctionCallback showModeCallback;
    public long startTime;
    public JsFunctionCallback calcCallback;
    public String naviPageConfig;
    public String naviParam;
    public LatLng endPoint = null;
    public int naviType = 0;
    public boolean muted = false;
    public final HashMap<String, String> endIcons = new HashMap<>();
    public boolean started = false;
    public boolean networkLost = false;
    public boolean resumed = false;
    public boolean paused = false;
    public boolean calculating = false;
    public int requestSeq = 1;
    public AtomicLong lastCalcTime = new AtomicLong(0L);
    public Marker bubbleMarker = null;
    public int lineWidth = 0;
    public int annotationIndex = 0;
    public boolean hasCountDownNetwork = false;
    public int lastIconType = -1;
    public boolean arrived = false;
    public boolean crossVisible = false;
    /**
     * Listens for network changes through the TTS engine listener registered in initView.
     */
    public EngineEventListener networkListener = new EngineEventListener() {
        @Override
        public void onNetworkChanged(NetworkState state) {
            Map map = new ArrayMap<>();
            map.put("action", "networkStateChanged");
            map.put("isInNavi", "" + DriveNaviController.this.isInNavi());
            map.put("type", "" + state);
            map.put("hasCountDownNetwork", "" + DriveNaviController.getHasCountDownNetwork(DriveNaviController.this));
            Analytics.trackEvent("sdk", "network_state", map);
            // Losing the network marks it lost, shows a retry toast and schedules message 1 in 60
            // s. Another state recalculates only when hasCountDownNetwork is set.
            if (state == NetworkState.NONE) {
                DriveNaviController.setNetworkLost(DriveNaviController.this, true);
                ServiceLocator2.getService(ToastApi.class).showText(AppResources.getString(R.string.error_network_failure_retry));
                DriveNaviController.this.retryNavi();
            } else if (DriveNaviController.getHasCountDownNetwork(DriveNaviController.this)) {
                DriveNaviController.this.recalculateRoute();
            }
        }
    };
    public boolean laneVisible = false;
    public boolean cameraMoving = false;
    public NaviInfo lastNaviInfo = null;
    public Bitmap laneBitmap = null;
    public int lastRemain = -9999;
    public boolean isGpsSignalWeak = false;
    public AMapLaneInfo laneInfo = null;
    public AMapNaviCross crossInfo = null;
    public String crossType = "0";
    public Bitmap crossBitmap = null;
    public String crossImageType = "0";
    public int roadCount = 1;
    public AMapNaviLocation lastLocation = null;
    /**
     * These helpers receive this while construction is still under way, before initView has run.
     */
    public CustomNaviViewHolder carIconHelper = new CustomNaviViewHolder(this);
    public NaviHandler handler = new NaviHandler(this);
    public int defaultMode = 201;
    public View rootOverlay = null;
    public RelativeLayout naviContainer = null;
    public boolean middleViewAdded = false;
    public final NaviCallback2 naviViewListener = new NaviCallback2() {
        private void resetViewMode() {
            DriveNaviController.getNaviView(DriveNaviController.this).changeViewMode(0);
        }

        @Override
        public void onMapModeChanged(NaviOptionsProvider.MapMode change) {
            // The map type is reduced to mode 1 or 2. The mode manager, JS and analytics hear of
            // it only when the mode changes.
            int mapType = DriveNaviController.this.aMap.getMapType();
            int newMapMode;
            // map types 3 and 6 are treated as mode 1, everything else as mode 2
            if (mapType != 3 && mapType != 6) {
                newMapMode = 2;
            } else {
                newMapMode = 1;
            }
            if (DriveNaviController.getMapMode(DriveNaviController.this) != newMapMode) {
                DriveNaviController.setMapMode(DriveNaviController.this, newMapMode);
                NaviModeManager.getInstance().setNaviMapMode(newMapMode);
                NaviModeManager.getInstance().notifyNaviMapMode(newMapMode);
                DriveNaviController.this.onMapTypeChanged(newMapMode);
                Map map = new ArrayMap<>();
                map.put("action", "onMapTypeChanged");
                map.put("orderId", DriveNaviController.this.getOrderId());
                map.put("mapMode", "" + newMapMode);
                Analytics.trackEvent("sdk", "sdk_callback", map);
            }
        }

        @Override
        public void onAngleModeChanged(NaviOptionsProvider.AngleMode trackMode) {
            Map map = new ArrayMap<>();
            map.put("action", "sdk.changeTrackMode");
            map.put("type", "" + trackMode);
            map.put("state", RouteOrderStore.getInstance().getMapDataStore().getString("caption", ""));
            Analytics.trackEvent("sdk", "sdk_callback", map);
        }

        // Opens an Ajx3Page for url with request code 99, only when a current page exists and the
        // Ajx root view is an AmapAjxView.
        public final void openPage(String url, Object jsData) {
            PageHost2 page = PageManager.getCurrentPage();
            AjxView rootView = DriveNaviController.getAjxContext(DriveNaviController.this).getDomTree().getRootView();
            if (page != null && rootView instanceof AmapAjxView) {
                PageBundle bundle = new PageBundle();
                bundle.putString("url", url);
                bundle.put("jsData", jsData);
                page.openPage(Ajx3Page.class, bundle, 99);
            }
        }

        @Override
        public boolean onNaviBackClick() {
            // Leaving via the back button drops the layout margins and, 10 ms later, puts the view
            // back in mode 0. It then sets map mode 2, recalculates the route and reports
            // onStopNavi.
            DriveNaviController.this.layoutParams.setMargins(0, 0, 0, 0);
            DriveNaviController.this.mainLayout.setLayoutParams(DriveNaviController.this.layoutParams);
            DriveNaviController.this.mainLayout.postDelayed(() -> resetViewMode(), 10L);
            DriveNaviController.setRootOverlay(DriveNaviController.this, null);
            NaviModeManager.getInstance().setNaviMapMode(2);
            DriveNaviController.this.refreshMap();
            NaviModeManager.getInstance().dispatchEvent("onStopNavi", null);
            // Returning true tells the caller that the click is handled.
            return true;
        }

        @Override
        public void onNaviSettingClick() {
            DriveNaviController.this.showSettings();
        }

        @Override
        public void onNaviViewShowMode(int mode) {
            // showModeCallback receives the show mode as type 2.
            if (DriveNaviController.getShowModeCallback(DriveNaviController.this) != null) {
                JSONObject object = new JSONObject();
                try {
                    object.put("orderId", DriveNaviController.this.getOrderId());
                    object.put("type", 2);
                    object.put("mode", mode);
                    DriveNaviController.getShowModeCallback(DriveNaviController.this).callback(object.toString());
                } catch (Exception e) {
                    Logger2.logStackTrace(e);
                }
            }
            // Entering show mode 1 during navigation locks the car again and turns follow mode on.
            if (mode == 1 && DriveNaviController.this.isInNavi() && !DriveNaviController.isCarLocked(DriveNaviController.this)) {
                DriveNaviController.setCarLocked(DriveNaviController.this, true);
                DriveNaviController.getViewOptions(DriveNaviController.this).setFollowMode(DriveNaviController.isCarLocked(DriveNaviController.this));
                DriveNaviController.getNaviView(DriveNaviController.this).setOptions(DriveNaviController.getViewOptions(DriveNaviController.this));
                DriveNaviController.getNaviView(DriveNaviController.this).getNaviView().setNaviShowMode(1);
            }
            if (DriveNaviController.this.syncToBridge) {
                // With syncToBridge, JS gets type 9 for show mode 1, 8 for mode 2 and 7 for any
                // other mode.
                int bridgeType = mode == 1 ? 9 : mode == 2 ? 8 : 7;
                try {
                    JSONObject object = new JSONObject();
                    object.put("type", bridgeType);
                    JSONObject data = new JSONObject();
                    data.put("value", "1");
                    object.put("data", data);
                    JsBridge.getInstance().dispatch(object.toString());
                } catch (JSONException e) {
                    Logger2.logStackTrace(e);
                }
            }
            Map map = new ArrayMap<>();
            map.put("action", "onNaviViewShowMode");
            map.put("type", "" + mode);
            Analytics.trackEvent("sdk", "navi_show_mode", map);
        }

        @Override
        public void onOverviewButtonClick() {
            // Unlocks the car, then pushes follow mode off so the view lets go of the vehicle.
            DriveNaviController.setCarLocked(DriveNaviController.this, false);
            DriveNaviController.getViewOptions(DriveNaviController.this).setFollowMode(DriveNaviController.isCarLocked(DriveNaviController.this));
            DriveNaviController.getNaviView(DriveNaviController.this).setOptions(DriveNaviController.getViewOptions(DriveNaviController.this));
        }

        @Override
        public void onViewModeChange(int errorCode, int mode) {
            // Every view-mode change is logged first. A non-zero error code is then reported as
            // onNaviError and a "sctxStateError" event, and nothing else changes.
            DriveNaviController.invokeUpdateBroadcastMode(DriveNaviController.this, errorCode, mode);
            if (errorCode != 0) {
                Map map = new ArrayMap<>();
                map.put("action", "onViewModeChange");
                map.put("orderId", DriveNaviController.this.getOrderId());
                map.put("code", "" + errorCode);
                map.put("naviModule", "" + mode);
                Analytics.trackEvent("sdk", "sdk_callback", map);
                NaviModeManager.getInstance().dispatchEvent("onNaviError", null);
                try {
                    JSONObject object = new JSONObject();
                    object.put("fromType", mode == 1 ? "sctx" : "navi");
                    object.put("code", "" + errorCode);
                    object.put("msg", "");
                    ServiceLocator2.getService(LogService.class).sendEvent("sctxStateError", object);
                } catch (JSONException e) {
                    Logger2.logStackTrace(e);
                }
                return;
            }
            // Mode 1 starts navigation: follow mode is applied, naviState becomes 1, calculating
            // is cleared and JS hears state 1.
            if (mode == 1) {
                DriveNaviController.getViewOptions(DriveNaviController.this).setFollowMode(DriveNaviController.isCarLocked(DriveNaviController.this));
                DriveNaviController.getNaviView(DriveNaviController.this).setOptions(DriveNaviController.getViewOptions(DriveNaviController.this));
                DriveNaviController.getNaviView(DriveNaviController.this).getNaviView().setNaviShowMode(1);
                DriveNaviController controller = DriveNaviController.this;
                controller.naviState = 1;
                DriveNaviController.setCalculating(controller, false);
                DriveNaviController.invokeNotifyNaviState(DriveNaviController.this, 1);
                // Without naviPageConfig, "onStartNavi" is dispatched. With it, a config like
                // {"path":"...","param":"..."} opens the page at the resolved path with param as
                // its data.
                if (DriveNaviController.getNaviPageConfig(DriveNaviController.this) == null) {
                    NaviModeManager.getInstance().dispatchEvent("onStartNavi", null);
                    NaviModeManager.getInstance().setNaviModeState(true, "");
                } else {
                    try {
                        NaviModeManager.getInstance().setNaviMapMode(0);
                        JSONObject object = new JSONObject(DriveNaviController.getNaviPageConfig(DriveNaviController.this));
                        String path = object.optString("path");
                        String param = object.optString("param");
                        String url = resolveUrl(path);
                        NaviModeManager.getInstance().setNaviModeState(true, url);
                        openPage(url, param);
                    } catch (JSONException e) {
                        Logger2.logStackTrace(e);
                    }
                }
                if (DriveNaviController.this.syncToBridge) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("type", 1);
                        JSONObject data = new JSONObject();
                        data.put("value", "1");
                        object.put("data", data);
                        JsBridge.getInstance().dispatch(object.toString());
                    } catch (JSONException e) {
                        Logger2.logStackTrace(e);
                    }
                }
                // The custom middle view is added to the navigation container once per navigation,
                // 60 dp square, below the middle layout.
                if (!DriveNaviController.isMiddleViewAdded(DriveNaviController.this)) {
                    DriveNaviController.setMiddleViewAdded(DriveNaviController.this, true);
                    if (DriveNaviController.getCarIconHelper(DriveNaviController.this) != null) {
                        DriveNaviController controller2 = DriveNaviController.this;
                        DriveNaviController.setMiddleView(controller2, DriveNaviController.getCarIconHelper(controller2).getCustomMiddleView());
                        if (DriveNaviController.getMiddleView(DriveNaviController.this) != null) {
                            DriveNaviController.getMiddleView(DriveNaviController.this).setLayoutParams(DriveNaviController.getLayoutParams2(DriveNaviController.this));
                            DriveNaviController controller3 = DriveNaviController.this;
                            controller3.naviContainer.addView(DriveNaviController.getMiddleView(controller3));
                        }
                    }
                }
            } else {
                // A pending type 1 re-navigation takes over this mode change: it recalculates and
                // skips the stop handling.
                if (DriveNaviController.isReNaviPending(DriveNaviController.this) && DriveNaviController.getReNaviType(DriveNaviController.this) == 1) {
                    DriveNaviController.setReNaviPending(DriveNaviController.this, false);
                    DriveNaviController.this.recalculateRoute();
                    return;
                }
                try {
                    JSONObject object = new JSONObject();
                    object.put("actionCode", "111108002");
                    ServiceLocator2.getService(LogService.class).recordKeyValue("naviDriverView", object.toString());
                } catch (Exception e) {}
                // Other modes end navigation: follow mode is reapplied at zoom 12, naviState
                // becomes 0, onStopNavi is dispatched and JS hears state 0.
                DriveNaviController.getViewOptions(DriveNaviController.this).setFollowMode(DriveNaviController.isCarLocked(DriveNaviController.this));
                DriveNaviController.getViewOptions(DriveNaviController.this).setZoomLevel(12);
                DriveNaviController.getNaviView(DriveNaviController.this).setOptions(DriveNaviController.getViewOptions(DriveNaviController.this));
                DriveNaviController.this.naviState = 0;
                NaviModeManager.getInstance().dispatchEvent("onStopNavi", null);
                DriveNaviController.invokeNotifyNaviState(DriveNaviController.this, 0);
                Activity topActivity = AMapAppGlobal.getTopActivity();
                if (topActivity instanceof AjxPageCallback) {
                    AjxPageCallback pageCallback = (AjxPageCallback) topActivity;
                    // The top page hears statuses 0, 1, 2 and 3 in that order.
                    pageCallback.onStatus(0);
                    pageCallback.onStatus(1);
                    pageCallback.onStatus(2);
                    pageCallback.onStatus(3);
                }
                NaviModeManager.getInstance().setNaviModeState(false, null);
                if (DriveNaviController.this.syncToBridge) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("type", 2);
                        JSONObject data = new JSONObject();
                        data.put("value", "1");
                        object.put("data", data);
                        JsBridge.getInstance().dispatch(object.toString());
                    } catch (JSONException e) {
                        Logger2.logStackTrace(e);
                    }
                }
                try {
                    JSONObject object = new JSONObject();
                    object.put("actionCode", "111106002");
                    ServiceLocator2.getService(LogService.class).recordKeyValue("sctxNaviService", object.toString());
                } catch (Exception e) {}
                // The page callback receives 1 if traffic is shown on the map, else 0.
                if (NaviModeManager.getInstance().getPageCallback() != null) {
                    NaviModeManager.getInstance().getPageCallback()
                            .callback(DriveNaviController.getNaviView(DriveNaviController.this).getMap().isTrafficEnabled() ? 1 : 0);
                }
                // The middle view is removed so the next start of navigation can add it again.
                if (DriveNaviController.getMiddleView(DriveNaviController.this) != null) {
                    DriveNaviController controller = DriveNaviController.this;
                    controller.naviContainer.removeView(DriveNaviController.getMiddleView(controller));
                    DriveNaviController.setMiddleView(DriveNaviController.this, null);
                    DriveNaviController.setMiddleViewAdded(DriveNaviController.this, false);
                }
            }
        }

        // Relative page paths are resolved against the directory of the current JS bundle.
        public final String resolveUrl(String pagePath) {
            String url = PathUtils.preProcessUrl(pagePath);
            String scheme = Uri.parse(url).getScheme();
            String jsPath = DriveNaviController.getAjxContext(DriveNaviController.this).getJsPath();
            // A path with no scheme joins the directory of the current JS file, e.g. jsPath
            // "pages/order/main.js" gives base "pages/order/". A path with a scheme, or an empty
            // jsPath, is used as is.
            return TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(jsPath)
                    ? PathUtils.processPath(jsPath.substring(0, jsPath.lastIndexOf("/") + 1), url) : url;
        }

        @Override
        public void onSCTXNaviViewLoaded() {}
    };
    public int lastCrossRemain = -9999;
    public Bitmap lastCrossBitmap = null;

    /**
     * Normally reached through getInstance, which keeps a single controller.
     */
    public DriveNaviController(IAjxContext context, AMap map, NaviViewWrapper wrapper, RelativeLayout container, String orderId) {
        super(context, map, true, orderId);
        // Runs after super(...) and after every field initializer, so initView already sees
        // carIconHelper, handler and the listeners.
        initView(context, wrapper, container, isUnbindMap());
    }

    /**
     * Static accessors and setters that let the anonymous listeners reach the fields. Each setter
     * stores its value and returns it unchanged.
     */
    public static AtomicInteger getArriveRadius(DriveNaviController controller) {
        return controller.arriveRadius;
    }

    public static String getCalcRouteReason(DriveNaviController controller) {
        return controller.calcRouteReason;
    }

    public static AtomicLong getCurrentPathId(DriveNaviController controller) {
        return controller.currentPathId;
    }

    public static int getEndRemainDistance(DriveNaviController controller) {
        return controller.endRemainDistance;
    }

    public static boolean getHasCountDownNetwork(DriveNaviController controller) {
        return controller.hasCountDownNetwork;
    }

    public static int getIntervalAverageSpeed(DriveNaviController controller) {
        return controller.intervalAverageSpeed;
    }

    public static int getIntervalCameraType(DriveNaviController controller) {
        return controller.intervalCameraType;
    }

    public static int getIntervalRemainDistance(DriveNaviController controller) {
        return controller.intervalRemainDistance;
    }

    public static AtomicLong getLastLocationTime(DriveNaviController controller) {
        return controller.lastLocationTime;
    }

    public static HashMap<String, String> getPendingDepartSounds(DriveNaviController controller) {
        return controller.pendingDepartSounds;
    }

    public static Map<LatLng, String> getPointNotifyMap(DriveNaviController controller) {
        return controller.pointNotifyMap;
    }

    public static AtomicLong getPointPathId(DriveNaviController controller) {
        return controller.pointPathId;
    }

    public static int getReasonableSpeed(DriveNaviController controller) {
        return controller.reasonableSpeed;
    }

    public static int getRetainDistance(DriveNaviController controller) {
        return controller.retainDistance;
    }

    public static int getRetainTime(DriveNaviController controller) {
        return controller.retainTime;
    }

    public static JsFunctionCallback getShowModeCallback(DriveNaviController controller) {
        return controller.showModeCallback;
    }

    public static HashMap<String, String> getStartNaviTexts(DriveNaviController controller) {
        return controller.startNaviTexts;
    }

    public static int getTtsMode(DriveNaviController controller) {
        return controller.ttsMode;
    }

    public static boolean isDestroyed(DriveNaviController controller) {
        return controller.destroyed;
    }

    public static boolean isEtaDetailEnabled(DriveNaviController controller) {
        return controller.etaDetailEnabled;
    }

    public static boolean isFirstCalculate(DriveNaviController controller) {
        return controller.firstCalculate;
    }

    public static boolean isGreetingPlayed(DriveNaviController controller) {
        return controller.greetingPlayed;
    }

    public static boolean isIntervalNormalShown(DriveNaviController controller) {
        return controller.intervalNormalShown;
    }

    public static boolean isIntervalOverSpeedShown(DriveNaviController controller) {
        return controller.intervalOverSpeedShown;
    }

    public static boolean isIntervalSpeedActive(DriveNaviController controller) {
        return controller.intervalSpeedActive;
    }

    public static boolean isNormalSpeedShown(DriveNaviController controller) {
        return controller.normalSpeedShown;
    }

    public static boolean isOverSpeedShown(DriveNaviController controller) {
        return controller.overSpeedShown;
    }

    public static boolean isRouteChanged(DriveNaviController controller) {
        return controller.routeChanged;
    }

    public static boolean isRouteUploadEnabled(DriveNaviController controller) {
        return controller.routeUploadEnabled;
    }

    public static boolean isTtsCleared(DriveNaviController controller) {
        return controller.ttsCleared;
    }

    public static String setCalcRouteReason(DriveNaviController controller, String value) {
        controller.calcRouteReason = value;
        return value;
    }

    public static float setCameraSpeed(DriveNaviController controller, float value) {
        controller.cameraSpeed = value;
        return value;
    }

    public static boolean setGreetingPlayed(DriveNaviController controller, boolean value) {
        controller.greetingPlayed = value;
        return value;
    }

    public static boolean setIntervalNormalShown(DriveNaviController controller, boolean value) {
        controller.intervalNormalShown = value;
        return value;
    }

    public static boolean setIntervalOverSpeedShown(DriveNaviController controller, boolean value) {
        controller.intervalOverSpeedShown = value;
        return value;
    }

    public static boolean setIntervalSpeedActive(DriveNaviController controller, boolean value) {
        controller.intervalSpeedActive = value;
        return value;
    }

    public static NaviInfo setLastNaviInfo(DriveNaviController controller, NaviInfo value) {
        controller.lastNaviInfo = value;
        return value;
    }

    public static View setMiddleView(DriveNaviController controller, View value) {
        controller.middleView = value;
        return value;
    }

    public static boolean setNormalSpeedShown(DriveNaviController controller, boolean value) {
        controller.normalSpeedShown = value;
        return value;
    }

    public static boolean setOverSpeedShown(DriveNaviController controller, boolean value) {
        controller.overSpeedShown = value;
        return value;
    }

    public static int setRetainDistance(DriveNaviController controller, int value) {
        controller.retainDistance = value;
        return value;
    }

    public static int setRetainTime(DriveNaviController controller, int value) {
        controller.retainTime = value;
        return value;
    }

    public static View setRootOverlay(DriveNaviController controller, View value) {
        controller.rootOverlay = value;
        return value;
    }

    public static int setSpeedState(DriveNaviController controller, int value) {
        controller.speedState = value;
        return value;
    }

    public static boolean setTtsCleared(DriveNaviController controller, boolean value) {
        controller.ttsCleared = value;
        return value;
    }

    public static int setEndRemainDistance(DriveNaviController controller, int value) {
        controller.endRemainDistance = value;
        return value;
    }

    public static int setIntervalAverageSpeed(DriveNaviController controller, int value) {
        controller.intervalAverageSpeed = value;
        return value;
    }

    public static int setIntervalCameraType(DriveNaviController controller, int value) {
        controller.intervalCameraType = value;
        return value;
    }

    public static int setIntervalRemainDistance(DriveNaviController controller, int value) {
        controller.intervalRemainDistance = value;
        return value;
    }

    public static int setReasonableSpeed(DriveNaviController controller, int value) {
        controller.reasonableSpeed = value;
        return value;
    }

    public static JsFunctionCallback getEtaCallback(DriveNaviController controller) {
        return controller.etaCallback;
    }

    public static JsFunctionCallback getGlobalCallback(DriveNaviController controller) {
        return controller.globalCallback;
    }

    public static JsFunctionCallback getGpsCallback(DriveNaviController controller) {
        return controller.gpsCallback;
    }

    public static String getGreetingSwitch(DriveNaviController controller) {
        return controller.greetingSwitch;
    }

    public static RelativeLayout.LayoutParams getLayoutParams2(DriveNaviController controller) {
        return controller.layoutParams2;
    }

    public static JsFunctionCallback getPointArriveCallback(DriveNaviController controller) {
        return controller.pointArriveCallback;
    }

    public static int getReNaviType(DriveNaviController controller) {
        return controller.reNaviType;
    }

    public static JsFunctionCallback getRouteEventCallback(DriveNaviController controller) {
        return controller.routeEventCallback;
    }

    public static JSONArray getViaPoints(DriveNaviController controller) {
        return controller.viaPoints;
    }

    public static boolean isCarLocked(DriveNaviController controller) {
        return controller.carLocked;
    }

    public static boolean isGreetingEnabled(DriveNaviController controller) {
        return controller.greetingEnabled;
    }

    public static boolean isReNaviPending(DriveNaviController controller) {
        return controller.reNaviPending;
    }

    public static boolean setCarLocked(DriveNaviController controller, boolean value) {
        controller.carLocked = value;
        return value;
    }

    public static long setOverSpeedTime(DriveNaviController controller, long value) {
        controller.overSpeedTime = value;
        return value;
    }

    public static boolean setOverviewShown(DriveNaviController controller, boolean value) {
        controller.overviewShown = value;
        return value;
    }

    public static boolean setReNaviPending(DriveNaviController controller, boolean value) {
        controller.reNaviPending = value;
        return value;
    }

    public static JsFunctionCallback getDisplayCallback(DriveNaviController controller) {
        return controller.displayCallback;
    }

    public static JsFunctionCallback getPageCallback(DriveNaviController controller) {
        return controller.pageCallback;
    }

    public static int getMapMode(DriveNaviController controller) {
        return controller.mapMode;
    }

    public static int setMapMode(DriveNaviController controller, int mapMode) {
        controller.mapMode = mapMode;
        return mapMode;
    }

    public static JsFunctionCallback getNaviStateCallback(DriveNaviController controller) {
        return controller.naviStateCallback;
    }

    public static IAjxContext getAjxContext(DriveNaviController controller) {
        return controller.ajxContext;
    }

    public static boolean setAutoRoute(DriveNaviController controller, boolean autoRoute) {
        controller.autoRoute = autoRoute;
        return autoRoute;
    }

    /**
     * Returns the current value, then increments it, so the first call returns 1.
     */
    public static int nextRequestSeq(DriveNaviController controller) {
        return controller.requestSeq++;
    }

    public static boolean isResumed(DriveNaviController controller) {
        return controller.resumed;
    }

    /**
     * Stores the navigation-declaration consent in the "agree_navi_declare_info" preferences.
     * apply writes asynchronously, but later reads in this process see the value at once.
     */
    public static void setAgreeNaviDeclare(boolean agree) {
        ServiceLocator2.getService(PreferenceProvider.class).get("agree_navi_declare_info").edit().putBoolean("agree_navi_declare", agree).apply();
    }

    /**
     * A caller losing the compareAndSet race gets the controller already stored, and the one it
     * built is not handed out. The instance field follows whichever controller is returned.
     */
    public static DriveNaviController getInstance(IAjxContext context, AMap map, NaviViewWrapper wrapper, RelativeLayout container, String orderId) {
        AtomicReference<DriveNaviController> reference = instanceRef;
        if ((instance = reference.get()) == null && !reference.compareAndSet(null, instance = new DriveNaviController(context, map, wrapper, container, orderId))) {
            instance = reference.get();
        }
        return instance;
    }

    /**
     * Consent defaults to false until setAgreeNaviDeclare(true) has run.
     */
    public static boolean isAgreeNaviDeclare() {
        return ServiceLocator2.getService(PreferenceProvider.class).get("agree_navi_declare_info").getBoolean("agree_navi_declare", false);
    }

    public static boolean setNetworkLost(DriveNaviController controller, boolean networkLost) {
        controller.networkLost = networkLost;
        return networkLost;
    }

    public static int getStatusCode(DriveNaviController controller) {
        return controller.statusCode;
    }

    public static com.valdevia.global.Callback getCallback(DriveNaviController controller) {
        return controller.callback;
    }

    public static boolean isMuted(DriveNaviController controller) {
        return controller.muted;
    }


    /**
     * Only logs the view-mode change through notifyViewModeChange.
     */
    public static void invokeUpdateBroadcastMode(DriveNaviController controller, int errorCode, int mode) {
        controller.notifyViewModeChange(errorCode, mode);
    }

    /**
     * Returns naviView, the MapHelper built in initView that holds the view options.
     */
    public static MapHelper getViewOptions(DriveNaviController controller) {
        return controller.naviView;
    }

    public static boolean setCalculating(DriveNaviController controller, boolean calculating) {
        controller.calculating = calculating;
        return calculating;
    }

    public static void invokeNotifyNaviState(DriveNaviController controller, int state) {
        controller.notifyNaviState(state);
    }

    public static String getNaviPageConfig(DriveNaviController controller) {
        return controller.naviPageConfig;
    }

    public static boolean isMiddleViewAdded(DriveNaviController controller) {
        return controller.middleViewAdded;
    }

    public static boolean setMiddleViewAdded(DriveNaviController controller, boolean added) {
        controller.middleViewAdded = added;
        return added;
    }

    public static CustomNaviViewHolder getCarIconHelper(DriveNaviController controller) {
        return controller.carIconHelper;
    }

    public static void invokeDispatchEvent(DriveNaviController controller, boolean success, String msg, JSONObject object) {
        controller.dispatchEvent(success, msg, object);
    }

    /**
     * Puts the wrapper back in view mode 0; resetLayout posts it 10 ms late.
     */
    private void resetNaviView() {
        ajxPage.changeViewMode(0);
    }

    /**
     * Returns ajxPage, the wrapper passed to initView, not naviView.
     */
    public static NaviViewWrapper getNaviView(DriveNaviController controller) {
        return controller.ajxPage;
    }

    /** Navigation runs between view mode 1 (naviState 1) and its end (naviState 0). */
    public boolean isInNavi() {
        return naviState == 1;
    }

    /** The JS navigation state callback hears each change: 1 navigating, 0 not. */
    public void notifyNaviState(int state) {
        if (naviStateCallback != null) {
            naviStateCallback.callback(state);
        }
    }

    public void handleArriveDestination() {
        hasArrived = true;
    }

    public static View getMiddleView(DriveNaviController controller) {
        return controller.middleView;
    }

    public static JSONArray invokeBuildPathArray(DriveNaviController controller) {
        return controller.buildPathArray();
    }

    public static int getAnnotationIndex(DriveNaviController controller) {
        return controller.annotationIndex;
    }

    public static JsFunctionCallback getCalcCallback(DriveNaviController controller) {
        return controller.calcCallback;
    }

    public static boolean isPaused(DriveNaviController controller) {
        return controller.paused;
    }


    public static int getLineWidth(DriveNaviController controller) {
        return controller.lineWidth;
    }

    public static long getStartTime(DriveNaviController controller) {
        return controller.startTime;
    }

    public static JsFunctionCallback getRouteCallback(DriveNaviController controller) {
        return controller.routeCallback;
    }

    public static NaviInfo setNaviInfo(DriveNaviController controller, NaviInfo naviInfo) {
        controller.naviInfo = naviInfo;
        return naviInfo;
    }

    public static JsFunctionCallback getBroadcastCallback(DriveNaviController controller) {
        return controller.broadcastCallback;
    }

    public static boolean isLaneVisible(DriveNaviController controller) {
        return controller.laneVisible;
    }
    public View overlayView;
    public JsFunctionCallback naviInfoCallback;
    public long lastUploadTime;
    public float zoomLevel;
    public RelativeLayout.LayoutParams containerLayoutParams;
    public int routeIndex;
    public String naviPathKey;
    public String naviPathTag;
    public int mapStyle = 0;
    public boolean startVoicePlayed = false;
    public boolean naviStarted = false;
    public boolean cameraShown = false;
    public int calcTimes = 0;
    public int viewMode = 1;
    public boolean autoReroute = true;
    public boolean autoZoom = true;
    public AtomicLong calcSeq = new AtomicLong(0L);
    public AtomicLong calcTime = new AtomicLong(0L);
    public Polygon routePolygon = null;
    public BitmapDescriptor routeIcon = null;
    public int cameraZoomLevel = 0;
    public int lastSegment = 0;
    public int passedCount = 0;
    public int currentSpeed = 0;
    public int colorIndex = 0;
    public boolean countDownNetwork = false;
    public boolean active = false;
    public long lastRouteTime = 0L;
    public int currentStep = -1;
    public boolean loading = false;
    public boolean running = false;
    public boolean cancelled = false;
    public boolean mapVisible = false;
    public boolean gpsSignalWeak = false;
    public AMapNaviCross naviCross = null;
    public View floatingView = null;

    public static boolean setRunning(DriveNaviController controller, boolean running) {
        controller.running = running;
        return running;
    }

    public static boolean isRunning(DriveNaviController controller) {
        return controller.running;
    }


    public static boolean setMapVisible(DriveNaviController controller, boolean mapVisible) {
        controller.mapVisible = mapVisible;
        return mapVisible;
    }

    public static AVectorCrossAttr getCrossAttr(DriveNaviController controller) {
        return controller.crossAttr;
    }

    public static JsFunctionCallback getCrossCallback(DriveNaviController controller) {
        return controller.crossCallback;
    }

    public static int setCameraZoomLevel(DriveNaviController controller, int cameraZoomLevel) {
        controller.cameraZoomLevel = cameraZoomLevel;
        return cameraZoomLevel;
    }

    public static CrossOverlay getCrossOverlay(DriveNaviController controller) {
        return controller.crossOverlay;
    }

    public static HashMap getEndIcons(DriveNaviController controller) {
        return controller.endIcons;
    }


    public static boolean isAutoZoom(DriveNaviController controller) {
        return controller.autoZoom;
    }

    public static boolean isNaviStarted(DriveNaviController controller) {
        return controller.naviStarted;
    }

    public static CrossOverlay setCrossOverlay(DriveNaviController controller, CrossOverlay crossOverlay) {
        controller.crossOverlay = crossOverlay;
        return crossOverlay;
    }

    public static boolean setExitedPage(DriveNaviController controller, boolean exitedPage) {
        controller.exitedPage = exitedPage;
        return exitedPage;
    }

    public static boolean isCameraMoving(DriveNaviController controller) {
        return controller.cameraMoving;
    }

    public static int setCurrentStep(DriveNaviController controller, int currentStep) {
        controller.currentStep = currentStep;
        return currentStep;
    }

    public static IAMapNaviService getNaviService(DriveNaviController controller) {
        return controller.naviService;
    }

    /**
     * Returns routeIndex before incrementing it.
     */
    public static int incrementRouteIndex(DriveNaviController controller) {
        return controller.routeIndex++;
    }

    public static JsFunctionCallback getNaviInfoCallback(DriveNaviController controller) {
        return controller.naviInfoCallback;
    }

    public static float setZoomLevel(DriveNaviController controller, float zoomLevel) {
        controller.zoomLevel = zoomLevel;
        return zoomLevel;
    }

    public static int setLastSegment(DriveNaviController controller, int lastSegment) {
        controller.lastSegment = lastSegment;
        return lastSegment;
    }

    public static boolean isActive(DriveNaviController controller) {
        return controller.active;
    }

    public static AtomicLong getCalcTime(DriveNaviController controller) {
        return controller.calcTime;
    }

    public static HashMap getPassengerTexts(DriveNaviController controller) {
        return controller.passengerTexts;
    }

    public static boolean isStartVoicePlayed(DriveNaviController controller) {
        return controller.startVoicePlayed;
    }

    public static boolean setCountDownNetwork(DriveNaviController controller, boolean countDownNetwork) {
        controller.countDownNetwork = countDownNetwork;
        return countDownNetwork;
    }

    public static Map getCameraIconMap(DriveNaviController controller) {
        return controller.cameraIconMap;
    }

    public static int getRouteIndex(DriveNaviController controller) {
        return controller.routeIndex;
    }

    public static boolean isLoading(DriveNaviController controller) {
        return controller.loading;
    }

    public static NaviViewWrapper getNaviViewWrapper(DriveNaviController controller) {
        return controller.naviViewWrapper;
    }

    public static boolean setCancelled(DriveNaviController controller, boolean cancelled) {
        controller.cancelled = cancelled;
        return cancelled;
    }

    public static String setFirstCalcTag(DriveNaviController controller, String firstCalcTag) {
        controller.firstCalcTag = firstCalcTag;
        return firstCalcTag;
    }

    public static boolean isCountDownNetwork(DriveNaviController controller) {
        return controller.countDownNetwork;
    }

    public static boolean setHasPlayed(DriveNaviController controller, boolean hasPlayed) {
        controller.hasPlayed = hasPlayed;
        return hasPlayed;
    }

    public static String getFirstCalcTag(DriveNaviController controller) {
        return controller.firstCalcTag;
    }

    public static boolean isCancelled(DriveNaviController controller) {
        return controller.cancelled;
    }

    public static int getColorIndex(DriveNaviController controller) {
        return controller.colorIndex;
    }

    public static NaviHandler getHandler(DriveNaviController controller) {
        return controller.handler;
    }

    public static boolean isPlaySound(DriveNaviController controller) {
        return controller.playSound;
    }

    public static boolean setLoading(DriveNaviController controller, boolean loading) {
        controller.loading = loading;
        return loading;
    }

    public static int setPassedCount(DriveNaviController controller, int passedCount) {
        controller.passedCount = passedCount;
        return passedCount;
    }

    public static JsFunctionCallback getCalcRouteCallback(DriveNaviController controller) {
        return controller.calcRouteCallback;
    }


    public static boolean setActive(DriveNaviController controller, boolean active) {
        controller.active = active;
        return active;
    }

    public static boolean isQuietMode(DriveNaviController controller) {
        return controller.quietMode;
    }


    public static int setLineWidth(DriveNaviController controller, int lineWidth) {
        controller.lineWidth = lineWidth;
        return lineWidth;
    }

    public static String callGetDriverAutoNavi(DriveNaviController controller) {
        return controller.getDriverAutoNavi();
    }

    public static float getZoomLevel(DriveNaviController controller) {
        return controller.zoomLevel;
    }

    public static long setLastUploadTime(DriveNaviController controller, long lastUploadTime) {
        controller.lastUploadTime = lastUploadTime;
        return lastUploadTime;
    }

    public static int getCurrentSpeed(DriveNaviController controller) {
        return controller.currentSpeed;
    }

    public static AtomicLong getCalcSeq(DriveNaviController controller) {
        return controller.calcSeq;
    }

    public static int setColorIndex(DriveNaviController controller, int colorIndex) {
        controller.colorIndex = colorIndex;
        return colorIndex;
    }

    public static int setAnnotationIndex(DriveNaviController controller, int annotationIndex) {
        controller.annotationIndex = annotationIndex;
        return annotationIndex;
    }

    public static AtomicLong getLastCalcTime(DriveNaviController controller) {
        return controller.lastCalcTime;
    }

    public static int getPassedCount(DriveNaviController controller) {
        return controller.passedCount;
    }

    public static AtomicInteger getOrderCounter(DriveNaviController controller) {
        return controller.orderCounter;
    }

    public static long setLastRouteTime(DriveNaviController controller, long lastRouteTime) {
        controller.lastRouteTime = lastRouteTime;
        return lastRouteTime;
    }

    public static int getLastSegment(DriveNaviController controller) {
        return controller.lastSegment;
    }



    public static int getCameraZoomLevel(DriveNaviController controller) {
        return controller.cameraZoomLevel;
    }

    public static View setOverlayView(DriveNaviController controller, View view) {
        controller.overlayView = view;
        return view;
    }

    public static RelativeLayout.LayoutParams getContainerLayoutParams(DriveNaviController controller) {
        return controller.containerLayoutParams;
    }

    /**
     * Switches naviViewWrapper to view mode 1. showDefaultNavi posts it 100 ms late once
     * setPadding has set isCameraShown.
     */
    private void resetNaviEngine() {
        naviViewWrapper.changeViewMode(1);
    }

    public static boolean isFirstRouteDone(DriveNaviController controller) {
        return controller.firstRouteDone;
    }

    public static boolean setFirstRouteDone(DriveNaviController controller, boolean firstRouteDone) {
        controller.firstRouteDone = firstRouteDone;
        return firstRouteDone;
    }

    public static int getNaviMode(DriveNaviController controller) {
        return controller.naviMode;
    }

    // Plays the pending start-navigation voice once per order, adding the safety notice when it applies.
    private void playRouteVoice() {
        String soundId = "";
        boolean audioInQueue = NaviCloudConfig.isAudioInQueueEnabled();
        String key = getOrderId();
        // The voice plays only for an order that has an endIcons entry and is not yet in
        // passengerTexts. Later calls for the same order only record it.
        if (!this.passengerTexts.containsKey(key) && this.endIcons.containsKey(key)) {
            if (!this.startVoicePlayed) {
                String json = this.endIcons.get(key);
                // An empty entry returns before the order is recorded, so a later call can still
                // play it.
                if (TextUtils.isEmpty(json)) {
                    return;
                }
                this.mapVisible = true;
                // The queue is cleared so the start voice is spoken before any older speech.
                ServiceLocator.getService(PlayerControl.class).clear();
                String soundStr = "";
                try {
                    JSONObject object = new JSONObject(json);
                    soundStr = object.optString("soundStr");
                    soundId = object.optString("soundId");
                } catch (JSONException e) {
                    Logger.logException(e);
                }
                // The safety notice is added only when all of these hold: the switch is 1, the
                // camera is moving, auto-navi reports "true", orderType is not 3, and soundStr is
                // not empty. If the JSON could not be parsed, soundStr stays empty and nothing is
                // added.
                if (!TextUtils.isEmpty(soundStr) && RouteOrderStore.getInstance().getSafetyTtsSwitch() == 1 && cameraMoving
                        && TextUtils.equals(getDriverAutoNavi(), "true") && 3 != orderType) {
                    if (soundStr.startsWith("开始导航")) {
                        // E.g. "P,rest" with a four-character opening phrase P becomes "P," +
                        // greeting + ",rest". Other texts get the greeting at the end.
                        soundStr = soundStr.substring(0, soundStr.indexOf("航") + 1) + "," + RouteOrderStore.getInstance().getSafetyTtsContent()
                                + soundStr.substring(4);
                    } else if (soundStr.startsWith("准备出发")) {
                        soundStr = soundStr.substring(0, soundStr.indexOf("发") + 1) + "," + RouteOrderStore.getInstance().getSafetyTtsContent()
                                + soundStr.substring(4);
                    } else {
                        soundStr = soundStr + RouteOrderStore.getInstance().getSafetyTtsContent();
                    }
                }
                // Both flags are set even when soundStr is empty, so nothing plays for this order
                // later.
                this.hasPlayed = true;
                if (audioInQueue) {
                    ServiceLocator.getService(PlayerControl.class).setHeader(soundStr, soundId);
                } else {
                    ServiceLocator.getService(PlayerControl.class).load(soundStr);
                }
                this.startVoicePlayed = true;
            }
            this.passengerTexts.put(key, "开始导航");
        }
    }


    public static RelativeLayout getNaviContainer(DriveNaviController controller) {
        return controller.naviContainer;
    }

    // Uploads the current navigation path when it still belongs to the given order and state.
    private void uploadRoute(String cityCode, int routeId, int mode) {
        // The path is uploaded only if the order id still matches cityCode and the order state
        // still equals routeId. A call made for an order that has since changed does nothing.
        if (getOrderId().equals(cityCode) && getOrderState() == routeId) {
            IAMapNaviService naviService = this.naviService;
            if (naviService != null) {
                JSONObject route = buildNaviPathJson(naviService.getNaviPath(), mode);
                if (route != null) {
                    try {
                        // The request's answer arrives later; recordOrderState runs right after
                        // sending, without waiting for it.
                        ServiceLocator2.getService(LogService.class).sendRequest("open_sdk_route", "navipath", route, new LogCallback() {
                            public JSONObject routeJson;

                            {
                                routeJson = route;
                            }

                            @Override
                            public void onResult(int code, String message, String data) {
                                DriveNaviController controller = DriveNaviController.this;
                                boolean success = true;
                                // Any answer marks the overview as shown and advances routeIndex,
                                // including failures.
                                DriveNaviController.setOverviewShown(controller, true);
                                DriveNaviController.incrementRouteIndex(DriveNaviController.this);
                                if (code != 200) {
                                    Map<String, String> params = new ArrayMap<>();
                                    params.put("action", "uploadRouteFail");
                                    params.put("routePath", routeJson.toString());
                                    Analytics.trackEvent("sdk", "sdk_calc_route_upload_fail", params);
                                } else {
                                    try {
                                        // A 200 answer counts as failed only when its body has a
                                        // "code" other than 1, e.g. {"code":0}. An empty body
                                        // counts as success, and an unparsable one is logged and
                                        // counted as success.
                                        if (!TextUtils.isEmpty(data) && new JSONObject(data).getInt("code") != 1) {
                                            success = false;
                                        }
                                    } catch (Exception e) {
                                        Logger.logException(e);
                                    }
                                    DriveNaviController.invokeDispatchEvent(DriveNaviController.this, success, data, routeJson);
                                }
                            }
                        });
                        recordOrderState();
                    } catch (Exception e) {
                        uploadRouteError(e);
                    }
                }
            }
        }
    }

    public static View setFloatingView(DriveNaviController controller, View view) {
        controller.floatingView = view;
        return view;
    }


    public static boolean isCrossVisible(DriveNaviController controller) {
        return controller.crossVisible;
    }

    public static boolean setCrossVisible(DriveNaviController controller, boolean crossVisible) {
        controller.crossVisible = crossVisible;
        return crossVisible;
    }

    // Mode 3 is the quiet broadcast mode: pending speech is dropped.
    public void onBroadcastModeChanged(int mode) {
        if (mode == 3) {
            quietMode = true;
            ServiceLocator.getService(PlayerControl.class).clear();
        } else {
            quietMode = false;
        }
        Map map = new ArrayMap<>();
        map.put("action", "onBroadcastModeChanged");
        map.put("mode", "" + mode);
        map.put("isNaviQuietMode", "" + quietMode);
        map.put("isInNavi", "" + isInNavi());
        map.put("isPlaySound", "" + playSound);
        Analytics.trackEvent("sdk", "sdk_playTTS", map);
    }

    /**
     * Posts to handler so playRouteVoice runs on the looper of the thread that created the
     * controller.
     */
    public void playStartVoice() {
        handler.post(() -> playRouteVoice());
    }

    /**
     * Dropping the order's endIcons entry means playRouteVoice has nothing left to play for it.
     */
    public void clearStartVoice() {
        endIcons.remove(getOrderId());
        quietMode = false;
        NaviModeManager.getInstance().setCurrentMode("none");
    }
    /**
     * Route holder built in initView and published as DriverRouteManager2's driverRoute. Most
     * route, marker and camera calls go through it, and drawRoute destroys and nulls it.
     */
    public NaviRouteHolder markerManager;
    /**
     * Stored by setOverlayVisible.
     */
    public boolean isCrossVisible = false;//路口放大图出现标志

    public View bubbleView = null;//当前所选气泡
    public boolean isWaitInfoShowing = false;

    /**
     * Draws the stop markers of one passenger item into viaPointMarkers. zIndexBase is used for
     * type 3 items only.
     */
    public final void addViaPointMarkers(final AMap aMap, WayPointItem wayPointItem, List<Marker> viaPointMarkers, int zIndexBase) {
        View markerView;
        String iconUrl;

        TextView tipTv;

        Paint paint = new Paint();
        LayoutInflater inflater = LayoutInflater.from(nativeContext);
        // Type 1 draws only the primary stop, type 2 only the alternate stop, and type 3 both. Any
        // other type adds nothing. A stop adds nothing when it has neither an icon nor textures.
        if (wayPointItem.pointType == 1) {
            if (!TextUtils.isEmpty(wayPointItem.icon)) {
                // A non-empty icon is used as the image path for the no-tip layout and takes
                // priority over the texture icon and text.
                iconUrl = wayPointItem.icon;
                markerView = inflater.inflate(R.layout.marker_via_point_notips, null);
                ImageView iconView = (ImageView) markerView.findViewById(R.id.marker_icon);
                addViaMarker(aMap, wayPointItem, viaPointMarkers, iconUrl, markerView, iconView, wayPointItem.pickUpPos, zIndexBase, wayPointItem.anchorX, wayPointItem.anchorY);
            } else if (wayPointItem.textures != null) {
                String text = wayPointItem.textureText;
                iconUrl = !TextUtils.isEmpty(wayPointItem.textureIcon) ? wayPointItem.textureIcon : null;
                ImageView iconView;
                if (TextUtils.isEmpty(text)) {
                    markerView = inflater.inflate(R.layout.marker_via_point_notips, null);
                    //找到界面模板上的控件
                    iconView = (ImageView) markerView.findViewById(R.id.marker_icon);
                } else {
                    markerView = inflater.inflate(R.layout.marker_via_point, null);
                    tipTv = (TextView) markerView.findViewById(R.id.tip_tv);
                    iconView = (ImageView) markerView.findViewById(R.id.marker_icon);
                    //设置提示文字
                    tipTv.setText(text);
                    paint.setTextSize(tipTv.getTextSize());
                }

                addViaMarker(aMap, wayPointItem, viaPointMarkers, iconUrl, markerView, iconView, wayPointItem.pickUpPos, zIndexBase, wayPointItem.textureAnchorX, wayPointItem.textureAnchorY);
            }
        } else if (wayPointItem.pointType == 2) {
            if (!TextUtils.isEmpty(wayPointItem.endIcon)) {
                iconUrl = wayPointItem.endIcon;
                markerView = inflater.inflate(R.layout.marker_via_point_notips, null);
                ImageView iconView = (ImageView) markerView.findViewById(R.id.marker_icon);
                addViaMarker(aMap, wayPointItem, viaPointMarkers, iconUrl, markerView, iconView, wayPointItem.endPos, zIndexBase, wayPointItem.endAnchorX, wayPointItem.endAnchorY);
            } else if (wayPointItem.endTextures != null) {
                String text = wayPointItem.endTextureText;
                iconUrl = !TextUtils.isEmpty(wayPointItem.endTextureIcon) ? wayPointItem.endTextureIcon : null;
                ImageView iconView;
                if (TextUtils.isEmpty(text)) {
                    markerView = inflater.inflate(R.layout.marker_via_point_notips, null);

                    //找到界面模板上的控件
                    iconView = (ImageView) markerView.findViewById(R.id.marker_icon);
                } else {
                    markerView = inflater.inflate(R.layout.marker_via_point, null);
                    tipTv = (TextView) markerView.findViewById(R.id.tip_tv);
                    iconView = (ImageView) markerView.findViewById(R.id.marker_icon);

                    //设置提示文字
                    tipTv.setText(text);

                    paint.setTextSize(tipTv.getTextSize());
                }

                addViaMarker(aMap, wayPointItem, viaPointMarkers, iconUrl, markerView, iconView, wayPointItem.endPos, zIndexBase, wayPointItem.endTextureAnchorX, wayPointItem.endTextureAnchorY);
            }
        } else if (wayPointItem.pointType == 3) {
            // Reset here so the second stop's fallback icon is null when the first stop used the
            // icon path.
            iconUrl = null;
            if (!TextUtils.isEmpty(wayPointItem.icon)) {
                String titleX = wayPointItem.icon;
                markerView = inflater.inflate(R.layout.marker_via_point_notips, null);
                ImageView iconView = (ImageView) markerView.findViewById(R.id.marker_icon);
                addViaMarker(aMap, wayPointItem, viaPointMarkers, titleX, markerView, iconView, wayPointItem.pickUpPos, zIndexBase, wayPointItem.anchorX, wayPointItem.anchorY);
            } else if (wayPointItem.textures != null) {
                String text = wayPointItem.textureText;
                iconUrl = !TextUtils.isEmpty(wayPointItem.textureIcon) ? wayPointItem.textureIcon : null;
                ImageView iconView;
                if (TextUtils.isEmpty(text)) {
                    markerView = inflater.inflate(R.layout.marker_via_point_notips, null);
                    //找到界面模板上的控件
                    iconView = (ImageView) markerView.findViewById(R.id.marker_icon);
                } else {
                    markerView = inflater.inflate(R.layout.marker_via_point, null);
                    tipTv = (TextView) markerView.findViewById(R.id.tip_tv);
                    iconView = (ImageView) markerView.findViewById(R.id.marker_icon);
                    //设置提示文字
                    tipTv.setText(text);

                    paint.setTextSize(tipTv.getTextSize());
                }

                addViaMarker(aMap, wayPointItem, viaPointMarkers, !TextUtils.isEmpty(wayPointItem.textureIcon) ? wayPointItem.textureIcon : null, markerView, iconView, wayPointItem.pickUpPos, zIndexBase, wayPointItem.textureAnchorX, wayPointItem.textureAnchorY);
            }

            if (!TextUtils.isEmpty(wayPointItem.endIcon)) {
                iconUrl = wayPointItem.endIcon;
                markerView = inflater.inflate(R.layout.marker_via_point_notips, null);
                ImageView iconView = (ImageView) markerView.findViewById(R.id.marker_icon);
                addViaMarker(aMap, wayPointItem, viaPointMarkers, iconUrl, markerView, iconView, wayPointItem.endPos, zIndexBase, wayPointItem.endAnchorX, wayPointItem.endAnchorY);
            } else if (wayPointItem.endTextures != null) {
                String text = wayPointItem.endTextureText;
                ImageView iconView;
                if (TextUtils.isEmpty(text)) {
                    markerView = inflater.inflate(R.layout.marker_via_point_notips, null);

                    //找到界面模板上的控件
                    iconView = (ImageView) markerView.findViewById(R.id.marker_icon);
                } else {
                    markerView = inflater.inflate(R.layout.marker_via_point, null);
                    tipTv = (TextView) markerView.findViewById(R.id.tip_tv);
                    iconView = (ImageView) markerView.findViewById(R.id.marker_icon);

                    //设置提示文字
                    tipTv.setText(text);

                    paint.setTextSize(tipTv.getTextSize());
                }

                // 无备用图标时沿用第一个途经点的图标
                addViaMarker(aMap, wayPointItem, viaPointMarkers, !TextUtils.isEmpty(wayPointItem.endTextureIcon) ? wayPointItem.endTextureIcon : iconUrl, markerView, iconView, wayPointItem.endPos, zIndexBase, wayPointItem.endTextureAnchorX, wayPointItem.endTextureAnchorY);
            }
        }

    }

    /**
     * Removes the waiting-route bubble, polyline and polygon and recycles the bubble icon. It then
     * empties the shared RouteMapUtil.overlays list without calling remove on the other entries in
     * it.
     */
    public final void clearOverlays2() {
        if (bubbleMarker != null && !bubbleMarker.isRemoved()) {
            bubbleMarker.remove();
            bubbleMarker = null;
        }

        if (routePolyline != null) {
            routePolyline.remove();
            routePolyline = null;
        }

        if (routePolygon != null) {
            routePolygon.remove();
            routePolygon = null;
        }

        if (routeIcon != null) {
            routeIcon.recycle();
            routeIcon = null;
        }

        List<BaseOverlay> mCacheOverlays = RouteMapUtil.overlays;
        if (RouteMapUtil.cachedTexture != null) {
            RouteMapUtil.cachedTexture = null;
        }
        if (mCacheOverlays != null && mCacheOverlays.size() > 0) {
            mCacheOverlays.clear();
        }
    }

    public final void addViaMarker(final AMap aMap, WayPointItem wayPointItem, final List<Marker> viaPointMarkers, String iconPath, View markerView, final ImageView markerIconView, LatLng anchorPosition, int zoomLevel, double anchorX, double anchorY) {
        // An empty icon path keeps the layout's own image. A failed load does the same.
        boolean empty = TextUtils.isEmpty(iconPath);
        if (!empty) {
            Bitmap bitmap = AjxImageLoader.loadBitmapFromContext(ajxContext, iconPath);
            if (bitmap != null) {
                markerIconView.setImageBitmap(bitmap);
            }
        }

        // The marker icon is a snapshot of markerView taken here, so the image must be set before
        // this call.
        MarkerOptions markerViaOptions = createMarkerOptions(anchorPosition, markerView, anchorX, anchorY);
        Marker markerVia = aMap.addMarker(markerViaOptions);
        markerVia.setTitle("passengerVia");
        // Type 3 markers take the caller's base z-index. Others sit half a step below the item's
        // priority, e.g. priority 10 gives 9.5.
        if (wayPointItem.pointType == 3) {
            markerVia.setZIndex(zoomLevel);
        } else {
            markerVia.setZIndex(wayPointItem.priority - 0.5f);
        }
        viaPointMarkers.add(markerVia);
    }

    /**
     * Resets the counter behind mapVehicleType("startEnd"), so the next call returns 202.
     */
    public final void resetZIndexBase() {
        defaultMode = 201;
    }


    public final void showWaitInfoBubble(final RouteItem item) {
        // waitInfoBubble
        LinearLayout waitInfoContainer = waitInfoLayout.findViewById(R.id.waitInfo_container);
        TextView title = waitInfoLayout.findViewById(R.id.tip_title);
        TextView content = waitInfoLayout.findViewById(R.id.tip_content);
        title.setText(item.title);
        // A subtitle that is empty or the literal string "null" hides the content line.
        if ("null".equals(item.subtitle) || TextUtils.isEmpty(item.subtitle)) {
            content.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.VISIBLE);
            content.setText(item.subtitle);
        }
        LatLng origin = item.origin;

        float iconPositionX = 0.0f;

        LatLng myCurrentLocation = null;
        LocationService locationService = ServiceLocator2.getService(LocationService.class);
        Location currentLocation = locationService.getLastLocation(false);
        if (currentLocation != null) {
            myCurrentLocation = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            // The bubble area is the rectangle left of and above the origin on screen, e.g. origin
            // (500, 800) and a 300 × 120 bubble give x 200..500 and y 680..800. It is added as a
            // transparent polygon.
            Point point = MapGeoUtils.toScreenPoint(aMap, (float) origin.latitude, (float) origin.longitude);
            int x = point.x;
            int y = point.y;

            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            waitInfoLayout.measure(spec, spec);
            int width = waitInfoLayout.getMeasuredWidth();
            int height = waitInfoLayout.getMeasuredHeight();
            int bubbleTop = y - height;
            int bubbleBottom = y;
            int bubbleRight = x;
            int bubbleLeft = x - width;
            int topLeftY=bubbleTop;
            int bottomLeftY=bubbleBottom;
            int topRightX=bubbleRight;
            int bottomRightX=bubbleRight;
            int topRightY=bubbleTop;
            int bottomRightY=bubbleBottom;
            int topLeftX=bubbleLeft;
            int bottomLeftX=bubbleLeft;

            PolygonOptions polygon = new PolygonOptions();
            polygon.add(MapGeoUtils.toLatLng(aMap, topLeftX, topLeftY))
                    .add(MapGeoUtils.toLatLng(aMap, topRightX, topRightY))
                    .add(MapGeoUtils.toLatLng(aMap, bottomRightX, bottomRightY))
                    .add(MapGeoUtils.toLatLng(aMap, bottomLeftX, bottomLeftY));
            this.routePolygon = aMap.addPolygon(polygon.strokeColor(Color.TRANSPARENT).fillColor(Color.TRANSPARENT));
            if (this.routePolygon != null) {
                RouteMapUtil.overlays.add(this.routePolygon);
            }
        }

        // The bubble stays on the right of the origin (anchor x 0) only while the driver's
        // position lies inside that left-side area. Otherwise, or with no known location, it goes
        // left with anchor x 1.
        int bubbleBg = R.drawable.ic_bubble_right_bg;
        if (currentLocation != null) {
            if (routePolygon != null && !routePolygon.contains(myCurrentLocation)) {
                // 当前位置不在气泡区域内，使用左侧气泡背景
                bubbleBg = R.drawable.ic_bubble_left_bg;
                iconPositionX = 1.0f;
            }
        } else {
            // 无法获取当前位置，默认气泡位置在左侧
            bubbleBg = R.drawable.ic_bubble_left_bg;
            iconPositionX = 1.0f;
        }

        waitInfoContainer.setBackgroundResource(bubbleBg);

        // The icon is a snapshot of waitInfoLayout and is cached in RouteMapUtil.cachedTexture so
        // clearOverlays2 can drop it.
        routeIcon = BitmapDescriptorFactory.fromView(waitInfoLayout);
        RouteMapUtil.cachedTexture = routeIcon;
        MarkerOptions markerOptions = new MarkerOptions()
                .anchor(iconPositionX, 1.0F)
                .position(origin)
                .icon(routeIcon);
        bubbleMarker = aMap.addMarker(markerOptions);
        RouteMapUtil.overlays.add(bubbleMarker);
    }

    public void notifyOrderCreate() {
        try {
            // A non-zero order type is handed to the holder as is, and no route is calculated
            // here.
            if (orderProperty.getOrderType() != 0) {
                markerManager.onOrderType(orderProperty);
                return;
            }
            try {
                JSONObject event = new JSONObject();
                event.put("orderId", getCurrentCity());
                event.put("action", "onOrderCreate");
                event.put("orderState", orderProperty.getOrderType() + "");
                Analytics.trackEvent("sdk", "sdkSetOrderState", event.toString());
            } catch (Exception e) {
                Logger2.logStackTrace(e);
            }
            // Calculates the route from currentLatLng to destinationPoint with the stored names
            // and normal way points. An AMapException is only logged.
            markerManager.calculateRoute(orderProperty, currentLatLng, destinationPoint, startPosName, endPosName, normalWayPoints);


        } catch (AMapException e) {
            Logger2.logStackTrace(e);
        }
    }

    public void notifyPickup() {
        if (markerManager != null) {
            // Pick-up sets lastMapType 1, uploads the collected trace locations first and then
            // moves the holder to state 1.
            this.lastMapType = 1;
            try {
                JSONObject event = new JSONObject();
                event.put("orderId", getCurrentCity());
                event.put("action", "onPickup");
                event.put("orderState", "1");
                Analytics.trackEvent("sdk", "sdkSetOrderState", event.toString());
            } catch (Exception e) {
                Logger2.logStackTrace(e);
            }
            uploadTraceLocations();
            markerManager.setState(1);
        }
    }

    public void notifyWaiting() {
        if (markerManager != null) {
            this.lastMapType = 2;
            try {
                JSONObject event = new JSONObject();
                event.put("orderId", getCurrentCity());
                event.put("action", "onWaiting");
                event.put("showRouteWaiting", showRouteWaiting);
                event.put("orderState", "2");
                Analytics.trackEvent("sdk", "sdkSetOrderState", event.toString());
            } catch (Exception e) {
                Logger2.logStackTrace(e);
            }
            // With transparent endpoints, the holder's state is left unchanged while waiting.
            if (!transparentEndpoints) {
                markerManager.setState(2);
            }
            guideEnabled = false;
        }
    }


    public void notifyStartService() {
        if (markerManager != null) {
            this.lastMapType = 3;
            try {
                JSONObject event = new JSONObject();
                event.put("orderId", getCurrentCity());
                event.put("action", "onStartService");
                event.put("orderState", "3");
                Analytics.trackEvent("sdk", "sdkSetOrderState", event.toString());
            } catch (Exception e) {
                Logger2.logStackTrace(e);
            }
            uploadTraceLocations();
            // With transparent endpoints, the service phase reuses holder state 1; otherwise it
            // uses state 3. Trace locations are uploaded first, as for pick-up.
            if (transparentEndpoints) {
                markerManager.setState(1);
            } else {
                markerManager.setState(3);
            }
            guideEnabled = false;
        }
    }

    public void refreshOrderView() {
        markerManager.refresh();
    }

    @Override
    public void startNavi() {
        // Does nothing unless the navigation mode manager reports the engine enabled.
        if (!isEngineRunning()) {
            return;
        }
        DriverRouteManager.NaviParams naviParams = new DriverRouteManager.NaviParams();
        naviParams.setNeedCalculateRoute(naviService != null && naviService.getNaviPath() == null && !isGpsWeak);
        naviParams.setMultipleRouteNaviMode(false);
        naviParams.setTrafficEnable(true);
        naviParams.setUseInnerVoice(false);
        naviParams.setShowExitNaviDialog(false);
        naviParams.setShowRouteStrategyPreferenceView(false);
        // The holder goes to mode 1 and the default navigation view is shown.
        getMarkerManager().setMode(1);
        showDefaultNavi(0);
    }


    //将导航信息写入 JSON
    public final void sendNaviInfo(@NonNull NaviInfo naviInfo, @NonNull JSONObject jsonObject) throws JSONException {
        // Adds nothing unless the base class reports path-find mode one.
        if (!isPathFindModeOne()) {
            return;
        }
        JSONObject payload = NaviUtils.buildNaviInfoJson(naviInfo);
        // Every payload key is copied in, replacing any key of the same name already in
        // jsonObject.
        for (Iterator<String> keys = payload.keys(); keys.hasNext(); ) {
            String key = keys.next();
            jsonObject.put(key, payload.get(key));
        }
    }


    public void updateOrderState(String orderState) {
        markerManager.drawRoute(orderState);
    }

    @Override
    public void bindNaviView(String json) {
        /*{"offset": {"left": 0.0, "top": 0.0, "right": 0.0, "bottom": 0.0}}*/
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject bindJson = new JSONObject(json);
            // A missing "offset" keeps the previous offsets. A missing side inside it becomes 0;
            // given values are converted from standard units to pixels.
            JSONObject offset = bindJson.optJSONObject("offset");
            if (offset != null) {
                offsetLeft = (int) DimensionUtils.standardUnitToPixelPrecise((float) offset.optDouble("left", 0.0F));
                offsetTop = (int) DimensionUtils.standardUnitToPixelPrecise((float) offset.optDouble("top", 0.0F));
                offsetRight = (int) DimensionUtils.standardUnitToPixelPrecise((float) offset.optDouble("right", 0.0F));
                offsetBottom = (int) DimensionUtils.standardUnitToPixelPrecise((float) offset.optDouble("bottom", 0.0F));
            }

            // Binding order: copy the view options to the navi view, set the view listener, bind
            // the holder, apply padding, set the info-window adapter, then resume the view.
            ajxPage.getNaviView().setSCTXNaviViewOptions(naviView.getOptions());
            ajxPage.setNaviListener(naviViewListener);
            markerManager.bindView(ajxPage);
            setPadding(offsetLeft, offsetTop, offsetRight, offsetBottom);
            markerManager.setInfoWindowAdapter(infoWindowAdapter);
            ajxPage.getNaviView().onResume();
            bindJson = new JSONObject();
            bindJson.put("orderId", getCurrentCity());
            bindJson.put("action", "绑定SCTXNaviView完成");
            bindJson.put("actionCode", "111102002");
            bindJson.put("value", "1-bindMapView:success");
            LogService logService = ServiceLocator2.getService(LogService.class);
            logService.recordKeyValue("initSCTX", bindJson.toString());
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }

    }


    public void setOverlayVisible(boolean visible) {
        isCrossVisible = visible;
    }


    public final void setEndPointIcon(String endPointIconPath) {
        // An empty path or a failed image load leaves both the marker and the stored options
        // unchanged.
        if (TextUtils.isEmpty(endPointIconPath)) {
            return;
        }
        Bitmap logoBitmap = AjxImageLoader.loadBitmapFromContext(ajxContext, endPointIconPath);
        if (logoBitmap != null) {
            Marker endMarker = markerManager.getEndMarker();
            BitmapDescriptor logo = BitmapDescriptorFactory.fromBitmap(logoBitmap);
            if (endMarker != null) {
                endMarker.setIcon(logo);
            }
            // Stored in overlayOptions as well, so an end marker created later uses the same icon.
            overlayOptions.endPointIcon(logo);
        }
    }
    public boolean isActive = false;
    public boolean isLoading = false;
    public boolean isCancelled = false;
    public int lastCameraAngle = -9999;
    public Bitmap cachedBitmap = null;
    /**
     * Built during field initialization with nativeContext; showSettings and showDefaultNavi feed
     * it views and state holders.
     */
    public final ViewModePanel settingsPanel = new ViewModePanel(nativeContext);

    public final void setStartPointIcon(String iconName) {
        if (!TextUtils.isEmpty(iconName)) {
            Bitmap bitmap = AjxImageLoader.loadBitmapFromContext(ajxContext, iconName);
            if (bitmap != null) {
                Marker startMarker = this.markerManager.getStartMarker();
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
                if (startMarker != null) {
                    startMarker.setIcon(descriptor);
                }
                // Stored in overlayOptions too, so a start marker created later uses the same
                // icon.
                this.overlayOptions.startPointIcon(descriptor);
            }
        }
    }

    public final void applyMargins(int type) {
        // A fresh layout-params object is made on every call. The early returns below leave it
        // unapplied, so mainLayout keeps its old layout.
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (type == 1) {
            // Type 1 reads "padding" from naviPathTag, the path string given to requestRoute. Left
            // and right are used as given, while top and bottom are converted from standard units
            // to pixels.
            if (naviPathTag == null) return;
            try {
                JSONObject tagJson = new JSONObject(naviPathTag);
                if (!tagJson.has("padding")) return;
                JSONObject paddingObj = tagJson.optJSONObject("padding");
                int left = paddingObj.optInt("left");
                int top = paddingObj.optInt("top");
                int right = paddingObj.optInt("right");
                int bottom = paddingObj.optInt("bottom");
                float dpTop = top;
                DimensionUtils.standardUnitToPixelPrecise(dpTop);
                float dpBottom = bottom;
                DimensionUtils.standardUnitToPixelPrecise(dpBottom);
                layoutParams.setMargins(left,
                        (int) DimensionUtils.standardUnitToPixelPrecise(dpTop),
                        right,
                        (int) DimensionUtils.standardUnitToPixelPrecise(dpBottom));
            } catch (JSONException e) {
                Logger2.logStackTrace(e);
            }
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
        }
        mainLayout.setLayoutParams(layoutParams);
    }

    public final MarkerOptions createMarkerOptions(LatLng position, View view, double xAnchor, double yAnchor) {
        MarkerOptions options = new MarkerOptions();
        options.position(position);
        options.icon(BitmapDescriptorFactory.fromView(view));
        // Anchors outside 0..1 fall back to the center. The -1 defaults from onOrderExtraParsed
        // therefore give a centered marker.
        if (xAnchor >= 0.0 && xAnchor <= 1.0 && yAnchor >= 0.0 && yAnchor <= 1.0) {
            options.anchor((float) xAnchor, (float) yAnchor);
        } else {
            options.anchor(0.5F, 0.5F);
        }
        return options;
    }

    public final void showDeclarePage(String orderId, JsFunctionCallback orderCallback) {
        // Showing the declaration page is logged. Cancel only reports, while agree stores consent
        // and may start navigation.
        ServiceLocator2.getService(LogService.class).sendRequest("dri-fullNavigatorsafe", "show", null, null);
        NaviDeclarePage.ActionListener cancelListener = new NaviDeclarePage.ActionListener() {
            @Override
            public void onResult() {
                // With debugFlagA, a cancel is also reported to the mode manager as onNaviError.
                // The global callback hears TRUE for both cancel and agree.
                if (debugFlagA) {
                    NaviModeManager.getInstance().dispatchEvent("onNaviError", null);
                }
                ServiceLocator2.getService(LogService.class).sendRequest("dri-fullNavigatorsafe", "cancelClick", null, null);
                if (DriveNaviController.getGlobalCallback(DriveNaviController.this) != null) {
                    DriveNaviController.getGlobalCallback(DriveNaviController.this).callback(Boolean.TRUE);
                }
            }
        };

        NaviDeclarePage.ActionListener agreeListener = new NaviDeclarePage.ActionListener() {
            @Override
            public void onResult() {
                DriveNaviController.setAgreeNaviDeclare(true);
                ServiceLocator2.getService(LogService.class).sendRequest("dri-fullNavigatorsafe", "agreeClick", null, null);
                // With the map unbound the agree click only records the choice and fires the
                // global callback; otherwise the order callback runs first.
                if (!DriveNaviController.this.isUnbindMap()) {
                    DriveNaviController.this.invokeCallback(orderId, orderCallback);
                }
                if (DriveNaviController.getGlobalCallback(DriveNaviController.this) != null) {
                    DriveNaviController.getGlobalCallback(DriveNaviController.this).callback(Boolean.TRUE);
                }
            }
        };

        CallbackBundle bundle = new CallbackBundle();
        bundle.put("bundle_key_cancel_listener", cancelListener);
        bundle.put("bundle_key_agree_listener", agreeListener);
        PageManager.getPageRouter().openPage(NaviDeclarePage.class, bundle);
    }

    public void resetLayout() {
        // Margins are reset only when layout params already exist.
        if (layoutParams != null) {
            layoutParams.setMargins(0, 0, 0, 0);
            mainLayout.setLayoutParams(layoutParams);
        }
        // resetNaviView runs 10 ms later, after exitNavi has run and callback has been cleared on this
        // pass.
        mainLayout.postDelayed(() -> resetNaviView(), 10L);
        exitNavi();
        callback = null;
    }

    public void showSettings() {
        // A new settings view is inflated each time and handed to the panel and to the map page as
        // view 2. The panel's dismiss timer then starts.
        bubbleView = LayoutInflater.from(nativeContext).inflate(R.layout.sctx_navi_set_layout, null);

        settingsPanel.setParentView(bubbleView);
        settingsPanel.bindViews();

        AjxPageCallback callbackActivity = AMapAppGlobal.getNewMapActivity();
        if (callbackActivity instanceof AjxPageCallback) {
            callbackActivity.onView(2, bubbleView);
        }

        settingsPanel.startDismissTimer();
    }

    public void switchParallelRoad(int direction) {
        // Ignored when no navigation service is attached.
        if (naviService != null) {
            naviService.switchParallelRoad(direction);
        }
    }

    public void retryNavi() {
        // Replaces any pending retry, so only one retry runs, 60 s after the last call.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 60000L);
    }

    public void recalculateRoute() {
        int state = orderState;
        // Only order states above 25000 and up to 65000 recalculate, e.g. 65000 does and 75000
        // does not. Fine location permission must also be granted (0 is PERMISSION_GRANTED).
        if (state <= 65000 && state > 25000) {
            if (ContextCompat.checkSelfPermission(AMapAppGlobal.getApplication(), "android.permission.ACCESS_FINE_LOCATION") != 0) {
                return;
            }
            // Read as (service exists and has no path) or GPS not weak, so with weak GPS only a
            // missing path allows the route to be cleared.
            if (naviService != null && naviService.getNaviPath() == null || !isGpsWeak) {
                markerManager.clearRoute();
                isNaviStarted = false;

                try {
                    JSONObject event = new JSONObject();
                    event.put("orderId", getCurrentCity());
                    event.put("action", "doReCalculateRoute");
                    event.put("orderState", getOrderState());
                    Analytics.trackEvent("sdk", "sdk_recalc_route", event.toString());
                } catch (Exception e) {
                    Logger2.logStackTrace(e);
                }
            }
        }
    }

    public void cancelTimeout() {
        handler.removeMessages(1);
    }

    public final void invokeCallback(String orderId, JsFunctionCallback callback) {
        // Starts navigation for an order: resets actionState, shows the custom view for orderId
        // and switches to the default navigation view in map mode 0.
        actionState = 0;

        try {
            JSONObject record = new JSONObject();
            record.put("orderId", getCurrentCity());
            record.put("actionCode", "111107002");
            ServiceLocator2.getService(LogService.class).recordKeyValue("sctxNavi", record.toString());
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }

        if (carIconHelper != null) {
            carIconHelper.show(callback, nativeContext, orderId);
        }

        guideEnabled = false;
        NaviModeManager.getInstance().setNaviMapMode(0);
        showDefaultNavi(0);
        // Without a network, navigation is marked started and a retry is scheduled in 60 s.
        if (!NetworkUtil.isNetworkConnected(AMapAppGlobal.getApplication())) {
            isNaviStarted = true;
            retryNavi();
        }
    }

    public void showCrossView(AMapNaviCross cross, String type) {
        // With debugFlagA the cross state is kept for JS and sent as a type 5 message. For type
        // "1" with data, the real junction bitmap is also set on the cross way view.
        if (debugFlagA) {
            crossInfo = cross;
            crossType = type;
            try {
                JSONObject message = new JSONObject();
                message.put("type", 5);
                JSONObject dataObj = new JSONObject();
                dataObj.put("value", type);
                message.put("data", dataObj);

                if (cross != null && TextUtils.equals("1", type)) {
                    NaviViewManager.getInstance().getCrossWayView().setRealBitmapInCrossWayView(cross);
                }

                JsBridge.getInstance().dispatch(message.toString());
            } catch (JSONException e) {
                Logger2.logStackTrace(e);
            }
        }
        // The record is written for every call; its value is true only for type "1".
        try {
            JSONObject record = new JSONObject();
            record.put("action", "showCross");
            record.put("type", type);
            record.put("actionCode", "111112002");
            boolean value = !TextUtils.isEmpty(type) && TextUtils.equals(type, "1");
            record.put("value", value);
            ServiceLocator2.getService(LogService.class).recordKeyValue("sctxDiyNavi", record.toString());
        } catch (Exception e) {
        }
    }

    /**
     * An empty imageUrl draws the walking line with no end icon.
     */
    public final void drawLineWithIcon(LatLng start, LatLng end, String imageUrl) {
        BitmapDescriptor descriptor = null;
        if (!TextUtils.isEmpty(imageUrl)) {
            Bitmap bitmap = AjxImageLoader.loadBitmapFromContext(ajxContext, imageUrl);
            descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        }
        drawWalkRoute(start, end, descriptor);
    }

    public void showDriveWayView(AMapLaneInfo info, String type) {
        // With debugFlagA, the lane info is drawn into a DriveWayView and its bitmap is shown for
        // type "1". JS gets type 6 with the image size in standard units, or 0 × 0 when hidden.
        if (debugFlagA) {
            laneInfo = info;
            laneType = type;
            Bitmap bitmap = null;
            if (info != null) {
                DriveWayView driveWayView = new DriveWayView(nativeContext.getApplicationContext());
                driveWayView.loadDriveWayBitmap(info);
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(driveWayView);
                bitmap = descriptor.getBitmap();
            }
            int width = 0;
            int height = 0;
            if (TextUtils.equals("1", type) && bitmap != null) {
                NaviViewManager.getInstance().getDriveWayView().setImageBitmap(bitmap);
                width = (int) DimensionUtils.pixelToStandardUnit(bitmap.getWidth());
                height = (int) DimensionUtils.pixelToStandardUnit(bitmap.getHeight());
            } else {
                NaviViewManager.getInstance().getDriveWayView().setImageBitmap(null);
            }

            try {
                JSONObject message = new JSONObject();
                message.put("type", 6);
                JSONObject dataObj = new JSONObject();
                dataObj.put("value", type);
                dataObj.put("width", width);
                dataObj.put("height", height);
                message.put("data", dataObj);

                JsBridge.getInstance().dispatch(message.toString());
            } catch (JSONException e) {
                Logger2.logStackTrace(e);
            }
            try {
                JSONObject record = new JSONObject();
                record.put("action", "showDriveWay");
                record.put("AMapLaneInfo", "" + info);
                record.put("type", type);
                record.put("actionCode", "111112003");
                boolean value = !TextUtils.isEmpty(type) && TextUtils.equals(type, "1");
                record.put("value", value);
                ServiceLocator2.getService(LogService.class).recordKeyValue("sctxDiyNavi", record.toString());
            } catch (Exception e) {
            }
        }
    }

    /**
     * Maps an overlay kind to a z-index: passenger 1, route 51, car 251, any other kind 10. Each
     * "startEnd" call returns one more than the last, e.g. 202 and then 203 after a reset to 201.
     */
    public final int mapVehicleType(String type) {
        switch (type) {
            case "passenger":
                return 1;
            case "car":
                return 251;
            case "startEnd":
                // each start/end marker gets its own increasing value
                defaultMode++;
                return defaultMode;
            case "route":
                return 51;
            default:
                return 10;
        }
    }

    /**
     * JS gets type 2 with GPSiSWeak, and a 111110003 record notes the same state.
     */
    public void notifyGpsWeak(boolean isWeak) {
        try {
            JSONObject message = new JSONObject();
            message.put("type", 2);
            JSONObject dataObj = new JSONObject();
            dataObj.put("GPSiSWeak", isWeak);
            message.put("data", dataObj);

            JsBridge.getInstance().dispatch(message.toString());

            JSONObject logObj = new JSONObject();
            logObj.put("actionCode", "111110003");
            JSONObject valObj = new JSONObject();
            valObj.put("gpsWeak", isWeak);
            logObj.put("value", valObj);
            ServiceLocator2.getService(LogService.class).recordKeyValue("sctxModule", logObj.toString());
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
    }

    public NaviRouteHolder getMarkerManager() {
        return markerManager;
    }

    public void showCrossImage(Bitmap bitmap, String type) {
        // With debugFlagA, the bitmap goes to handler as message 7. NaviHandler sets it on the
        // cross view and sends type 5 with value "1", or "0" for a null bitmap.
        if (debugFlagA) {
            Handler naviHandler = handler;
            if (naviHandler != null) {
                crossBitmap = bitmap;
                crossImageType = type;
                Message msg = naviHandler.obtainMessage();
                msg.what = 7;
                msg.obj = bitmap;
                handler.sendMessage(msg);
            }
        }

        // The image request is logged whether or not debugFlagA is on.
        Map<String, String> params = new ArrayMap<>();
        params.put("action", "showModeCross");
        params.put("type", type);
        Analytics.trackEvent("sdk", "show_cross_img", params);
    }

    public void onMapTypeChanged(int type) {
        // With debugFlagA, JS gets type 4 with value "1" for map mode 1 and "0" for any other
        // mode.
        if (debugFlagA) {
            roadCount = type;
            try {
                JSONObject message = new JSONObject();
                message.put("type", 4);
                JSONObject dataObj = new JSONObject();
                dataObj.put("value", type == 1 ? "1" : "0");
                message.put("data", dataObj);

                JsBridge.getInstance().dispatch(message.toString());
            } catch (JSONException e) {
                Logger2.logStackTrace(e);
            }
        }
    }

    public void onLocationUpdate(AMapNaviLocation location) {
        if (location == null) return;

        // The speed is truncated to an int before display, e.g. 59.8 becomes 59.
        currentSpeed = (int) location.getSpeed();

        if (debugFlagB) {
            // With debugFlagB, once more than 1500 ms have passed since a non-zero lastRouteTime
            // and nothing is loading, the speed view goes back to the normal style and those
            // markers are cleared.
            if (System.currentTimeMillis() - lastRouteTime > 1500L && lastRouteTime > 0 && !isLoading) {
                if (SpeedTipManager.getInstance().getSpeedView() != null) {
                    String colorStr = SpeedViewStyle.getInstance().getColor();
                    TextView speedTextView = SpeedTipManager.getInstance().getSpeedView().getmTextView();
                    speedTextView.setTextColor(Color.parseColor(colorStr));
                    speedTextView.setBackground(SpeedTipManager.getInstance().createCircleDrawable(nativeContext, colorStr));
                    View circleView = SpeedTipManager.getInstance().getSpeedView().getmCircleView();
                    if (circleView.getVisibility() == 0) {
                        circleView.setVisibility(8);
                        circleView.clearAnimation();
                    }
                }
                lastRouteTime = 0;
                isActive = false;
                hasCountDownNetwork = false;
            }

            if (isLoading) return;

            // The type 14 value "0" message is sent once, when currentStep moves to 0.
            if (currentStep != 0) {
                try {
                    currentStep = 0;
                    JSONObject message = new JSONObject();
                    message.put("type", 14);
                    JSONObject dataObj = new JSONObject();
                    dataObj.put("value", "0");
                    message.put("data", dataObj);
                    JsBridge.getInstance().dispatch(message.toString());
                } catch (JSONException e) {
                    Logger2.logStackTrace(e);
                }
            }
        }

        // lastCameraAngle holds the last speed shown, so the text changes only when the speed
        // changes. A negative speed shows "--".
        if (lastCameraAngle == currentSpeed) return;

        if (currentSpeed < 0) {
            if (SpeedTipManager.getInstance().getSpeedView() != null &&
                    SpeedTipManager.getInstance().getSpeedView().getmTextView() != null) {
                SpeedTipManager.getInstance().getSpeedView().getmTextView().setText("--");
            }
        } else {
            if (SpeedTipManager.getInstance().getSpeedView() != null &&
                    SpeedTipManager.getInstance().getSpeedView().getmTextView() != null) {
                SpeedTipManager.getInstance().getSpeedView().getmTextView().setText(String.valueOf(currentSpeed));
            }
        }
        lastCameraAngle = currentSpeed;
    }

    /**
     * Empty unless the "driverAutoNavi" setting is stored; the greeting code compares it with
     * "true".
     */
    public final String getDriverAutoNavi() {
        return ServiceLocator2.getService(PreferenceProvider.class)
                .get("persistentSettingConfig").getString("driverAutoNavi", "");
    }

    public void updateTurnTipIcon(int iconType, Bitmap bitmap) {
        // Turn icons are drawn only with debugFlagA and at least one registered tip view.
        // Otherwise sessionFlagA reports the miss.
        if (debugFlagA && NaviViewManager.getInstance().getTurnTipViews().size() > 0) {
            try {
                if (sessionFlagA) {
                    JSONObject event = new JSONObject();
                    event.put("action", "allTurnTip");
                    event.put("iconType", iconType);
                    event.put("bitmap", bitmap);
                    Analytics.trackEvent("native", "sdk_turnIcon", event.toString());
                }
            } catch (Exception e) {
                Logger2.logStackTrace(e);
            }

            // A missing bitmap falls back to the default icon for its type, e.g. with 5 defaults
            // types 0..4 get one and type 5 stays null, so no view is updated.
            if (bitmap == null) {
                int size = NextTurnTipView.defaultIconTypes.length;
                if (iconType < size && iconType > -1) {
                    bitmap = BitmapFactory.decodeResource(nativeContext.getResources(), NextTurnTipView.defaultIconTypes[iconType]);
                }
                try {
                    JSONObject event = new JSONObject();
                    event.put("action", "updateTurnTipView");
                    event.put("iconType", iconType);
                    event.put("defaultIconSize", size);
                    event.put("bitmap", bitmap);
                    Analytics.trackEvent("native", "sdk_turnIcon", event.toString());
                } catch (Exception e) {
                    ErrorReporter4.reportError(e);
                }
            } else if (sessionFlagB) {
                if (cachedBitmap == bitmap) return;
                cachedBitmap = bitmap;
            }

            // Each registered tip view gets the bitmap; null views and a null bitmap are skipped.
            for (Map.Entry<String, Ajx3NextTurnTipView> entry : NaviViewManager.getInstance().getTurnTipViews().entrySet()) {
                if (entry.getValue() != null && bitmap != null) {
                    entry.getValue().getmNextTurnTipView().setImageBitmap(bitmap);
                }
            }
        } else if (sessionFlagA) {
            try {
                JSONObject event = new JSONObject();
                event.put("action", "turnTipError");
                event.put("type", iconType);
                event.put("tipList", NaviViewManager.getInstance().getTurnTipViews().size());
                Analytics.trackEvent("native", "sdk_turnIcon", event.toString());
            } catch (Exception e) {
                ErrorReporter4.reportError(e);
            }
        }
    }

    /**
     * Wrapper passed to initView; holds the navigation view and its mode.
     */
    public NaviViewWrapper ajxPage;
    /**
     * View options holder built in initView and pushed into ajxPage.
     */
    public MapHelper naviView;

    /**
     * TrafficHelper wrapping naviCallbackListener. A later controller for the same order id
     * removes it from the service before adding its own.
     */
    public TrafficHelper naviListener2;
    public boolean isAutoZoom = true;
    /**
     * Yaw route events reported before handleRouteEvent switches to one delayed upload, from the
     * cloud config.
     */
    public int maxRetryCount;
    /**
     * Upload delay in milliseconds from the cloud config, e.g. 3 s becomes 3000.
     */
    public int crossCount;
    public IAjxContext ajxContext2;

    public boolean isMapVisible = false;

    public final void initView(IAjxContext iAjxContext, NaviViewWrapper wrapper, RelativeLayout relativeLayout, boolean useScTxNavi) {
        if (debugFlagA) {
            // With debugFlagA, the cross area spans the screen width at 6/11 of it in height, e.g.
            // 1080 px wide gives 0..1080 × 0..589.
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            crossAttr.stAreaRect = new Rect(0, 0, displayMetrics.widthPixels, displayMetrics.widthPixels * 6 / 11);
            crossAttr.stAreaColor = Color.argb(0xd9, 0x5f, 0x5f, 0x5f);
            crossAttr.fArrowBorderWidth = (float) DimensionUtils.dipToPixel(22.0F);
            crossAttr.stArrowBorderColor = Color.argb(0, 0, 50, 20);
            crossAttr.fArrowLineWidth = (float) DimensionUtils.dipToPixel(18.0F);
            crossAttr.stArrowLineColor = Color.argb(255, 255, 253, 65);
            crossAttr.dayMode = true;
        }

        // The bridge receives this controller, the wrapper and the overlay options before the view
        // options are built.
        JsBridge.getInstance().setListener(this);
        JsBridge.getInstance().setNaviView(wrapper);
        JsBridge.getInstance().setOverlayOptions(overlayOptions);

        boolean driveGuideAnimation = NaviCloudConfig.isDriveGuideAnimationEnabled();
        wrapper.getNaviView().setDriveGuideNaviAnimation(driveGuideAnimation);
        ajxPage = wrapper;
        ajxContext2 = iAjxContext;
        mainLayout = relativeLayout;
        naviView = new MapHelper();

        naviView.setMapVisible(false);
        naviView.setZoomLevel( 12);
        naviView.setOverlayOptions(overlayOptions);
        // With the map unbound, the view listener and padding wait for bindNaviView.
        if (!useScTxNavi) {
            ajxPage.setNaviListener(naviViewListener);
        }
        layoutParams2 = new RelativeLayout.LayoutParams(DimensionUtil.dp2px(nativeContext, 60), DimensionUtil.dp2px(nativeContext, 60));

        isMapVisible = false;

        SharedPreferences sp = ServiceLocator2.getService(PreferenceProvider.class).get(StorageType.sdk_chenge_address.toString());
        int pre = Integer.parseInt(sp.getString("pre", "-1"));
        int test = Integer.parseInt(sp.getString("test", "-1"));
        String value = ConfigValues.getEnv();
        // Outside the "publish" environment, test mode is on: with a stored "pre" index that index
        // is used, otherwise index 1 and the configured test key.
        if (!"publish".equals(value)) {
            if (pre != -1) {
                SCTXTestConfig.setTestEnable(true, pre);
            } else {
                SCTXTestConfig.setTestEnable(true, 1);
                SCTXTestConfig.setTestKey(ConfigValues.getAmapKey());
            }
        }

        SCTXConfig.setKeepAliveEnable(NaviCloudConfig.isSctxLongLinkEnabled());
        // The holder must exist before setRouteLatLng(s) below, since notifyOrderCreate calculates
        // the route through it.
        markerManager = new NaviRouteHolder(wrapper, nativeContext, overlayOptions, useScTxNavi);
        DriverRouteManager2.getInstance().driverRoute = markerManager;

        markerManager.setMultiRouteEnabled( noParkingEnable == 1);
        markerManager.setMultipleRouteMode(multipleRouteNaviMode);
        markerManager.setTrafficEnabled(true);
        markerManager.setSelectRouteListener(selectRouteListener);
        markerManager.setNaviMode(showRouteWaiting == 1 ? 1 : 2);
        markerManager.setRouteWaitingShown(showRouteWaiting == 1);
        markerManager.setUploadOriginLocation(uploadOriginLocation);
        markerManager.setTbtLogEnabled(NaviCloudConfig.isTbtLogEnabled());
        int etaMode = NaviCloudConfig.getEtaMode();
        orderCounter.set(NaviCloudConfig.getHighYawTipsDistance());
        // ETA mode 1 reaches the holder only with transparent endpoints; every other case passes
        // 0.
        markerManager.setEtaMode(etaMode == 1 && transparentEndpoints ? etaMode : 0);

        resetNaviState();

        markerManager.setNavigationType(navigationType);
        // With a mid position, initView passes midPos as the endPoint argument and endPos as
        // midPoint, so the destination becomes midPos, falling back to endPos.
        if (midPos != null) {
            setRouteLatLngs(orderProperty, startPos, midPos, endPos);
        } else {
            setRouteLatLng(orderProperty, startPos, endPos);
        }
        // The upload interval is given in seconds and passed in milliseconds, e.g. 5 becomes 5000.
        if (this.carLocationUploadInterval > 0) {
            markerManager.setUploadInterval(carLocationUploadInterval * 1000);
        }
        markerManager.setDriverRouteCallback(driverRouteCallback);
        markerManager.setRouteIntersectionListener(routeIntersectionListener);
        if (!useScTxNavi) {
            markerManager.setInfoWindowAdapter(infoWindowAdapter);
        }
        naviService = SCTXServiceManager.getService(IAMapNaviService.class);
        if (!closeNetworkNavi) {
            LocationManager2.getInstance().setSimulate(true);
        }

        parallelRoadListener = new ParallelRoadListener() {
            // Parallel and elevated road flags go to routeCallback only during pick-up or service
            // phases. With debugFlagA, JS also gets type 13 through sendEvent, and a record is
            // always written.
            @Override
            public void notifyParallelRoad(AMapNaviParallelRoadStatus parallelRoadStatus) {
                if (parallelRoadStatus == null) {
                    return;
                }
                int mParallelRoadStatusFlag = parallelRoadStatus.getmParallelRoadStatusFlag();
                int mElevatedRoadStatusFlag = parallelRoadStatus.getmElevatedRoadStatusFlag();
                if (getRouteCallback(DriveNaviController.this) != null && isNavModeActive()) {
                    getRouteCallback(DriveNaviController.this).callback(mParallelRoadStatusFlag, mElevatedRoadStatusFlag);
                }
                if (debugFlagA) {
                    try {
                        JSONObject data = new JSONObject();
                        data.put("type", 13);
                        JSONObject jo = new JSONObject();
                        jo.put("flag", mParallelRoadStatusFlag);
                        jo.put("hwflag", mElevatedRoadStatusFlag);
                        data.put("data", jo);
                        JsBridge.getInstance().sendEvent(data.toString());
                    } catch (JSONException e) {
                        Logger2.logStackTrace(e);
                    }
                }
                try {
                    JSONObject data = new JSONObject();
                    data.put("action", "notifyParallelRoad");
                    data.put("actionCode", "111112004");
                    data.put("orderId", DriveNaviController.this.getCurrentCity());
                    data.put("flag", mParallelRoadStatusFlag + "");
                    data.put("hwflag", mElevatedRoadStatusFlag + "");
                    ServiceLocator2.getService(LogService.class).recordKeyValue("sctxDiyNavi", data.toString());
                } catch (Exception ignored) {
                }
            }
        };
        naviService.addParallelRoadListener(parallelRoadListener);
        try {
            // An earlier controller registered for this order id loses its engine listener here. A
            // registered listener of another type fails the cast and is only logged.
            JsMapBridge oldHelper = OrderStateListenerManager.getInstance().getListener(orderId);
            if (oldHelper != null) {
                naviService.removeAMapNaviListener(((DriveNaviController) oldHelper).naviListener2);
            }
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
        naviListener2 = new TrafficHelper(naviCallbackListener);
        naviService.addAMapNaviListener(naviListener2);

        setOrderState(orderState);
        if (!useScTxNavi) {
            setPadding(offsetLeft, offsetTop, offsetRight, offsetBottom);
        }

        ServiceLocator2.getService(TtsEngineListener.class).setListener(networkListener);
        if (wayPoints != null && wayPoints.size() > 0) {
            markerManager.setWayPoints(wayPoints);
            overlayOptions.setWayPointVisible(false);
        }
        // The car sits above the start and end markers (251 against 202 and 203 after a reset).
        // With transparent endpoints, start and end are hidden.
        if (markerManager.getCarMarker() != null) {
            ((Marker) markerManager.getCarMarker()).setClickable(false);
            ((Marker) markerManager.getCarMarker()).setZIndex(mapVehicleType("car"));
        }
        if (markerManager.getStartMarker() != null) {
            markerManager.getStartMarker().setClickable(false);
            markerManager.getStartMarker().setZIndex(mapVehicleType("startEnd"));
            markerManager.getStartMarker().setAnchor((float) startAnchorX, (float) startAnchorY);

            if (transparentEndpoints) {
                markerManager.getStartMarker().setVisible(false);
            }
        }
        if (markerManager.getEndMarker() != null) {
            markerManager.getEndMarker().setClickable(false);
            markerManager.getEndMarker().setZIndex(mapVehicleType("startEnd"));
            markerManager.getEndMarker().setAnchor((float) endAnchorX, (float) endAnchorY);
            if (transparentEndpoints) {
                markerManager.getEndMarker().setVisible(false);
            }
        }
        // With a parking position, a walking line is drawn from it to the temporary start, using
        // the temporary start icon.
        if (parkingLatLng != null) {
            drawLineWithIcon(parkingLatLng, tempStartPos, tempStartIcon);
        }
        // The view options are applied last and the view starts in mode 0.
        ajxPage.setOptions(naviView);
        ajxPage.changeViewMode(0);

    }

    public SCTXNaviViewOptions getNaviViewOptions(){
        return naviView.getOptions();
    }

    // Route types 0 and 12 are always reported; other types only while retries remain,
    // after which a single delayed upload is scheduled.
    public final void handleRouteEvent(AMapNaviPath path, int routeType) {
        // E.g. with maxRetryCount 2, the first two yaw routes are reported at once, the third
        // schedules one upload after naviMode × crossCount ms, and later ones do nothing until a
        // reset.
        if (routeType == 0 || routeType == 12) {
            reportNaviPath(path, routeType, true);
            return;
        }
        if (autoReroute) {
            calcCount += 1;
            if (calcCount <= maxRetryCount) {
                reportNaviPath(path, routeType, false);
            } else if (autoRoute) {
                String orderId = getCurrentCity();
                int orderState = getOrderState();
                // The state is captured now, so the delayed upload is dropped if the order or its
                // state has changed by then.
                autoRoute = false;
                handler.postDelayed(() -> uploadRoute(orderId, orderState, routeType), naviMode * crossCount);
            }
        }
    }

    public void setRouteLatLng(OrderProperty property, LatLng startPoint, LatLng endPoint) {
        // Null points keep the previous start or destination; the route is then recalculated
        // through notifyOrderCreate.
        if (startPoint != null) {
            currentLatLng = startPoint;
        }
        if (endPoint != null) {
            destinationPoint = endPoint;
        }
        this.orderProperty = property;
        notifyOrderCreate();
    }

    public void setRouteLatLngs(OrderProperty property, LatLng startPoint, LatLng endPoint, LatLng midPoint) {
        if (startPoint != null) {
            this.currentLatLng = startPoint;
        }
        // The endPoint argument wins; midPoint is used only when endPoint is null.
        if (endPoint != null) {
            this.destinationPoint = endPoint;
        } else if (midPoint != null) {
            this.destinationPoint = midPoint;
        }
        this.orderProperty = property;
        notifyOrderCreate();
    }

    /**
     * Restores per-state upload counters and reloads the upload settings, turning second-based
     * delays into milliseconds.
     */
    public final void resetNaviState() {
        calcCount = 0;
        autoRoute = true;
        naviMode = 1;

        NaviCloudConfig.UploadConfig uploadConfig = NaviCloudConfig.getUploadConfig();
        cameraType = uploadConfig.uploadFailingRouteDelayTime * 1000;
        maxRetryCount = uploadConfig.yawThreshold;
        crossCount = uploadConfig.uploadDelayTime * 1000;
        autoReroute = uploadConfig.isUploadNotCommonYawRoute;
        isAutoZoom = uploadConfig.isUnFirstUpload;
    }

    /**
     * Logs a failed path upload with the order, state and full stack trace.
     */
    public final void uploadRouteError(Exception exception) {
        Map<String, String> uploadMap = new ArrayMap<>();
        uploadMap.put("action", "uploadRouteByLog");
        uploadMap.put("orderId", getCurrentCity());
        uploadMap.put("orderState", "" + getOrderState());
        uploadMap.put("msg", "error:" + Log.getStackTraceString(exception));
        Analytics.trackEvent("sdk", "upload_navipath", uploadMap);
    }

    public final JSONObject buildNaviPathJson(AMapNaviPath path, int type) {
        String calcRouteType;
        // Type 0 is reported as "common" and every other type as "yaw".
        if (type == 0) {
            calcRouteType = "common";
        } else {
            calcRouteType = "yaw";
        }

        List<NaviLatLng> points = path.getCoordList();
        // A path with fewer than 5 points is logged with its reason, e.g. "coordList.size=3", and
        // nothing is returned, so no upload happens.
        if (points == null || points.size() < 5) {
            Map<String, String> uploadMap = new ArrayMap<>();
            uploadMap.put("action", "sdk_navipath_error");
            uploadMap.put("orderId", getCurrentCity());
            uploadMap.put("orderState", "" + getOrderState());
            uploadMap.put("source", firstCalcTag);
            uploadMap.put("reason", (points == null) ? "coordList==null" : "coordList.size=" + points.size());
            uploadMap.put("orderSource", bizSource);
            uploadMap.put("calcRouteType", calcRouteType);
            uploadMap.put("actionCode", "111107008");
            ServiceLocator2.getService(LogService.class).recordParams("sctxNavi", uploadMap);
            return null;
        }
        JSONObject data = new JSONObject();
        StringBuilder pathBuilder = new StringBuilder();
        // Points are joined as "lng,lat;lng,lat", each value rounded half-up to 7 decimals.
        for (NaviLatLng point : points) {
            double lng = new BigDecimal(point.getLongitude()).setScale(7, BigDecimal.ROUND_HALF_UP).doubleValue();
            double lat = new BigDecimal(point.getLatitude()).setScale(7, BigDecimal.ROUND_HALF_UP).doubleValue();
            if (pathBuilder.length() == 0) {
                pathBuilder.append(lng).append(",").append(lat);
            } else {
                pathBuilder.append(";")
                        .append(lng).append(",").append(lat);
            }
        }

        long time = System.currentTimeMillis();
        try {
            data.put("orderId", getCurrentCity());
            data.put("orderState", getOrderState());
            data.put("routePath", pathBuilder);
            // navigationId is the same millisecond time followed by "android".
            data.put("navigationTime", time);
            data.put("navigationId", time + "android");
            data.put("retry", 0);
            data.put("orderSource", bizSource);
            data.put("orderType", orderType);
            data.put("calcRouteType", calcRouteType);
            data.put("type", type);
            data.put("allLength", path.getAllLength());
            data.put("allTime", path.getAllTime());
            data.put("routeUID", path.getPathid());
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
        return data;
    }

    public final void reportNaviPath(AMapNaviPath path, int type, boolean force) {
        // Reports the path, then marks the current order state as reported. A send failure is
        // logged through uploadRouteError.
        JSONObject data = buildNaviPathJson(path, type);

        if (data != null) {
            try {
                openNaviRoute(data, force);
                recordOrderState();
            } catch (Exception e) {
                uploadRouteError(e);
            }
        }
    }

    public final void recordOrderState(){
        // The list is created on first use and never holds the same state twice.
        if (excludedStates == null) {
            excludedStates = new ArrayList<>();
        }
        if (!excludedStates.contains(getOrderState())) {
            excludedStates.add(getOrderState());
        }
    }

    public final JSONArray buildPathArray() {
        // Returns null when the holder has no path points, and an empty array when the list is
        // empty.
        List<LatLng> pathList = markerManager.getPathPoints();
        if (pathList != null) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < pathList.size(); i++) {
                LatLng latLng = pathList.get(i);
                Double lat = latLng.latitude;
                Double lng = latLng.longitude;

                JSONObject json = new JSONObject();
                try {
                    json.put("latitude", lat);
                    json.put("longitude", lng);
                } catch (JSONException e) {
                    Logger2.logStackTrace(e);
                }
                array.put(json);
            }
            return array;
        } else {
            return null;
        }
    }

    public void sendRouteInfo(NaviInfo info) {
        // JS gets the navigation info as a type 1 message.
        if (info == null) {
            return;
        }
        JSONObject routeInfo = NaviUtils.buildNaviInfoJson(info);
        try {
            JSONObject data = new JSONObject();
            data.put("type", 1);
            data.put("data", routeInfo);
            JsBridge.getInstance().dispatch(data.toString());
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
    }

    public int getOrderState() {
        return orderState;
    }

    public final void uploadTraceLocations() {
        // With no trace locations nothing is sent and no record is written.
        List<SCTXTraceLocation> traceLocations = LocationManager2.getInstance().getTraceLocations();
        if (traceLocations.isEmpty()) {
            return;
        }
        markerManager.updateTraceLocations(traceLocations);
        JSONObject data = new JSONObject();
        try {
            data.put("errorCode", 0);
            // The locations go to the holder and, as {"errorCode":0,"locations":[...]}, to the
            // location manager's JS callback when one is set.
            data.put("locations", JsonUtil.toJson(traceLocations));
            JsFunctionCallback callback = LocationManager2.getInstance().getJsCallback();
            if (callback != null) {
                callback.callback(data.toString());
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("actionCode", "111002003");
            ServiceLocator2.getService(LogService.class).recordKeyValue("setOrderState", jsonObject.toString());
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
    }
    public AMapNaviLocation lastNaviLocation = null;

    public List<Integer> marginList;
    public int lastCalcIndex;

    public final void showDefaultNavi(int viewMode) {
        int type;
        // View mode 0 hands the custom bottom and main views to the page, then clears view 3.
        if (viewMode == 0) {
            Activity activity = AMapAppGlobal.getTopActivity();
            if (activity instanceof AjxPageCallback) {
                CustomNaviViewHolder holder = this.carIconHelper;
                if (holder != null) {
                    AjxPageCallback page = (AjxPageCallback) activity;
                    page.onView(0, holder.getCustomNaviBottomView());
                    page.onView(1, carIconHelper.getCustomNaviView());
                }
                ((AjxPageCallback) activity).onView(3, null);
            }
        }
        ajxPage.hideRoadName();
        // Night mode is on in the standard layout and off in the custom layout; type logs which
        // layout was chosen.
        if (!customNaviMode) {
            naviView.setNightModeEnabled(true);
            type = 0;
        } else {
            type = 1;
            naviView.setNightModeEnabled(false);
        }
        naviView.setFollowMode(true);
        naviView.setAutoRefresh(false);
        // "playsound" 3 marks the page exited and clears the player; any other value resets the
        // flag.
        String playsound = RouteOrderStore.getInstance().getMapDataStore().getString("playsound", "");
        if ("1".equals(playsound)) {
            exitedPage = false;
        } else if ("2".equals(playsound)) {
            exitedPage = false;
        } else if ("3".equals(playsound)) {
            exitedPage = true;
            ((PlayerControl) ServiceLocator.getGlobalService(PlayerControl.class)).clear();
        } else {
            exitedPage = false;
        }
        // "caption" 2 gives orientation mode 1; every other value gives 0.
        String caption = RouteOrderStore.getInstance().getMapDataStore().getString("caption", "");
        if ("1".equals(caption)) {
            naviView.setOrientationMode(0);
        } else if ("2".equals(caption)) {
            naviView.setOrientationMode(1);
        } else {
            naviView.setOrientationMode(0);
        }
        // "viewMode" 1, 2 and 3 map to day-night modes 11, 12 and 13; any other value gives 11.
        String viewModeStr = RouteOrderStore.getInstance().getMapDataStore().getString("viewMode", "");
        if ("1".equals(viewModeStr)) {
            naviView.setDayNightMode(11);
        } else if ("2".equals(viewModeStr)) {
            naviView.setDayNightMode(12);
        } else if ("3".equals(viewModeStr)) {
            naviView.setDayNightMode(13);
        } else {
            naviView.setDayNightMode(11);
        }
        naviView.setAutoChange("1".equals(RouteOrderStore.getInstance().getMapDataStore().getString("autochange", "")));

        naviContainer = (RelativeLayout) ajxPage.getView().findViewById(R.id.navi_sdk_navi_container);
        RelativeLayout middleLayout = (RelativeLayout) ajxPage.getView().findViewById(R.id.navi_sdk_lbs_navi_middle_layout);
        // Rule 9 is ALIGN_PARENT_LEFT and rule 3 is BELOW, placing the middle view under the
        // middle layout with a small top-left margin.
        layoutParams2.setMargins(25, 24, 0, 0);
        layoutParams2.addRule(9);
        layoutParams2.addRule(3, R.id.navi_sdk_lbs_navi_middle_layout);

        // The custom layout uses larger overlay margins (150, 150, 400, 400) than the standard one
        // (150, 150, 350, 200), in standard units.
        if (customNaviMode) {
            overlayOptions.margin((int) DimensionUtils.standardUnitToPixelPrecise(150),
                    (int) DimensionUtils.standardUnitToPixelPrecise(150),
                    (int) DimensionUtils.standardUnitToPixelPrecise(400),
                    (int) DimensionUtils.standardUnitToPixelPrecise(400));
        } else {
            overlayOptions.margin((int) DimensionUtils.standardUnitToPixelPrecise(150),
                    (int) DimensionUtils.standardUnitToPixelPrecise(150),
                    (int) DimensionUtils.standardUnitToPixelPrecise(350),
                    (int) DimensionUtils.standardUnitToPixelPrecise(200));
        }
        naviView.setOverlayOptions(overlayOptions);
        ajxPage.setOptions(naviView);

        // After setPadding has run, the switch to mode 1 waits 100 ms; otherwise it happens at
        // once.
        if (isCameraShown) {
            handler.postDelayed(() -> resetNaviEngine(), 100);
        } else {
            ajxPage.changeViewMode(1);
        }

        settingsPanel.setMapStateHolder(ajxPage);
        settingsPanel.setModeController(naviView);

        Map<String, String> logMap = new ArrayMap<>();
        logMap.put("action", "showDefaultNavi");
        logMap.put("type", "" + type);
        Analytics.trackEvent("sdk", "new_navi_view", logMap);
    }

    public final void dispatchEvent(boolean success, String msg, JSONObject record) {
        // Failure records include the server message and the route JSON; success records leave
        // both empty.
        Map<String, String> logMap = new ArrayMap<>();
        logMap.put("action", success ? "Success" : "Fail");
        logMap.put("actionCode", "111107005");
        logMap.put("msg", success ? "" : msg);
        logMap.put("ext", success ? "" : record.toString());
        logMap.put("orderId", getCurrentCity());
        logMap.put("orderState", getOrderState() + "");
        logMap.put("navigationId", System.currentTimeMillis() + "android");
        ((LogService) ServiceLocator.getGlobalService(LogService.class)).recordParams("sctxNavi", logMap);
    }



    public final void openNaviRoute(JSONObject routeInfo, boolean saveToCache) {
        // Caching stores the route under "<city>##<state>", e.g. "123##65000", before the request
        // is sent.
        if (saveToCache) {
            RouteOrderStore.getInstance().putRouteData(getCurrentCity() + "##" + getOrderState(), routeInfo.toString());
        }
        ServiceLocator2.getService(LogService.class).sendRequest("open_sdk_route", "navipath", routeInfo, new DriveNaviController.RouteRequestCallback(this, routeInfo, saveToCache));
    }

    /**
     * The answer to an opened navigation route upload: it is reported like the route uploads of
     * uploadRoute, and a cached route (openNaviRoute with saveToCache) is dropped from the cache
     * once the server took it (200), as the cache's own retries do.
     */
    public static class RouteRequestCallback implements LogCallback {
        private final DriveNaviController controller;
        private final JSONObject routeInfo;
        private final boolean cached;

        public RouteRequestCallback(DriveNaviController controller, JSONObject routeInfo, boolean cached) {
            this.controller = controller;
            this.routeInfo = routeInfo;
            this.cached = cached;
        }

        @Override
        public void onResult(int code, String message, String data) {
            if (code != 200) {
                Map<String, String> params = new ArrayMap<>();
                params.put("action", "uploadRouteFail");
                params.put("routePath", routeInfo.toString());
                Analytics.trackEvent("sdk", "sdk_calc_route_upload_fail", params);
                return;
            }
            // A cached route that the server accepted is passed to saveOrderState.
            if (cached) {
                RouteOrderStore.getInstance().saveOrderState(routeInfo.toString());
            }
            // As in uploadRoute, a 200 answer fails only when its body's "code" is not 1.
            boolean success = true;
            try {
                if (!TextUtils.isEmpty(data) && new JSONObject(data).getInt("code") != 1) {
                    success = false;
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
            DriveNaviController.invokeDispatchEvent(controller, success, data, routeInfo);
        }
    }

    /**
     * True in the pick-up (1) and service (3) phases.
     */
    public boolean isNavModeActive() {
        return lastMapType == 1 || lastMapType == 3;
    }

    /**
     * On failure, walking overlays drawn before are removed. On success the main path becomes a
     * textured line (width 30) with a bottom-anchored end marker.
     */
    public final void drawWalkRoute(@NonNull LatLng start, @NonNull LatLng end, @Nullable BitmapDescriptor icon) {
        NaviUtils.calculateIndependentRoute(start, end, null,
                TravelStrategy.SINGLE.getValue(), maxRetry, new AMapNaviIndependentRouteListener() {
                    @Override
                    public void onIndependentCalculateFail(AMapCalcRouteResult amapCalcRouteResult) {
                        NaviUtils.clearWalkOverlays();
                    }

                    @Override
                    public void onIndependentCalculateInvoke(int type) {
                    }

                    @Override
                    public void onIndependentCalculateSuccess(AMapNaviPathGroup pathGroup) {
                        if (pathGroup == null) {
                            return;
                        }
                        AMapNaviPath mainPath = pathGroup.getMainPath();
                        if (mainPath == null) {
                            return;
                        }
                        List<NaviLatLng> coordList = mainPath.getCoordList();
                        if (coordList == null) {
                            return;
                        }
                        ArrayList<LatLng> latLngList = new ArrayList<>();
                        for (NaviLatLng naviLatLng : coordList) {
                            latLngList.add(new LatLng(naviLatLng.getLatitude(), naviLatLng.getLongitude()));
                        }
                        BitmapDescriptor dashedTexture = BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_walk);
                        // The marker and polyline are registered in NaviUtils.overlays so
                        // clearWalkOverlays can remove them on a later failure.
                        Polyline polyline = NaviUtils.addPolyline(DriveNaviController.this.aMap, latLngList, dashedTexture, 0, 30);
                        Marker marker = NaviUtils.addMarker(DriveNaviController.this.aMap, 0.5f, 1.0f, end, icon);
                        if (marker != null) {
                            NaviUtils.overlays.add(marker);
                        }
                        if (polyline != null) {
                            NaviUtils.overlays.add(polyline);
                        }
                    }
                });
    }

    public final boolean isStatusAllowed() {
        // A null list allows every state; otherwise a listed state is refused.
        List<Integer> disabledStatuses = this.marginList;
        if (disabledStatuses == null) {
            return true;
        }
        int order = getOrderState();
        return !disabledStatuses.contains(order);
    }

    public boolean isEngineRunning() {
        return NaviModeManager.getInstance().isEnabled();
    }

    public final boolean isPanelReady() {
        NaviViewWrapper page = ajxPage;
        // Ready only when a wrapper exists and it is in view mode 0.
        return page != null && page.getViewMode() == 0;
    }

    @Override
    public void moveToLatLng(LatLng latLng) {
        // Centers the holder on the point, then refreshes it.
        markerManager.setCenter(latLng);
        markerManager.refresh();

    }

    @Override
    public void setTrafficEnabled(boolean enabled) {
        this.guideEnabled = enabled;
    }

    @Override
    public void setCompassEnabled(boolean enabled) {
        // Stores the flag and, with more than one page on the stack, finishes the current page.
        this.autoFinishOnExit = enabled;
        List<PageHolder> pageStack = PageManager.getEntries();
        if (pageStack != null && pageStack.size() > 1) {
            PageManager.getCurrentPage().finish();
        }
    }

    @Override
    public void setPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        boolean isTrafficEnabled = aMap.isTrafficEnabled();

        int currentOrderState = getOrderState();
        // At 55000 the bottom padding is kept in lastCalcIndex, which setMapStyle uses as the
        // bottom inset of its camera bounds.
        if (currentOrderState == 55000) {
            lastCalcIndex = paddingBottom;
        } else {
            lastCalcIndex = 0;
        }
        // Before any order phase, the camera fits start and end. Service type 3 instead centers on
        // the start at zoom 16.
        if (lastMapType == 0) {
            if (serviceType != 3) {
                RouteMapUtil.zoomToBounds(aMap, startPos, endPos, paddingLeft, paddingTop, paddingRight, paddingBottom);
            } else {
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(currentLatLng, 16f);
                aMap.moveCamera(cameraUpdate);
            }
        } else {
            if (markerManager == null) {
                return;
            }
            // The holder takes left, right, top and bottom in that order. Its camera is then
            // updated and isCameraShown set.
            markerManager.setPadding(paddingLeft, paddingRight, paddingTop, paddingBottom);
            markerManager.updateCamera();
            isCameraShown = true;
            if (!isTrafficEnabled) {
                aMap.setTrafficEnabled(isTrafficEnabled);
            }
        }
    }

    @Override
    public void getVisibleRegion(JsFunctionCallback callback) {
        // The callback is stored in calcRouteCallback and is also the one that onCalculateRoute
        // results use. A null callback clears it.
        this.calcRouteCallback = callback;
        if (callback == null) {
            return;
        }
        // Both values must be positive for the callback to hear anything; otherwise the values are
        // only logged.
        if (cameraSpeed > 0 && estimatedTime > 0L) {
            JSONObject responseData = new JSONObject();
            try {
                responseData.put("action", "eta_message");
                responseData.put("actionCode", "111107007");
                responseData.put("orderId", getCurrentCity());
                responseData.put("remainingDistance", cameraSpeed);
                responseData.put("estimatedTime", estimatedTime);

                // Navigation details are merged only when there is info and the panel is in view
                // mode 0.
                if (naviInfo != null && isPanelReady()) {
                    sendNaviInfo(naviInfo, responseData);
                }
                this.calcRouteCallback.callback(responseData.toString());
                responseData.put("callBack", this.calcRouteCallback);
                ((LogService) ServiceLocator.getGlobalService(LogService.class)).recordKeyValue("sctxNavi", responseData.toString());
            } catch (Exception e) {
                Logger.logException(e);
            }
        } else {
            JSONObject responseData = new JSONObject();
            try {
                responseData.put("action", "eta_message");
                responseData.put("orderId", getCurrentCity());
                responseData.put("remainingDistance", cameraSpeed);
                responseData.put("estimatedTime", estimatedTime);
                ((LogService) ServiceLocator.getGlobalService(LogService.class)).recordKeyValue("sctxNavi", responseData.toString());
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    @Override
    public void resetMap() {
        calcRouteCallback = null;
    }

    @Override
    public void getNetworkStatus(JsFunctionCallback callback) {
        // Stores pageCallback, which hears calculated-route restrictions and the traffic flag;
        // hideMap clears it.
        this.pageCallback = callback;
    }

    @Override
    public void hideMap() {
        this.pageCallback = null;
    }

    @Override
    public void getZoomLevel(JsFunctionCallback callback) {
        // Stores arriveCallback.
        this.arriveCallback = callback;
    }

    @Override
    public void setMapStyle(String navigationData) {
        // Draws the pick-up route only at order state 55000 with data present. Every other call
        // clears it.
        if (!TextUtils.isEmpty(navigationData) && getOrderState() == 55000) {
            try {
                JSONObject logParam = new JSONObject();
                logParam.put("actionCode", "111202001");
                logParam.put("value", "触发自绘送驾路线");
                ((LogService) ServiceLocator.getGlobalService(LogService.class)).recordKeyValue("showWaitRoute", logParam.toString());
                clearOverlays2();
                ArrayList<LatLng> polylinePoints = new ArrayList<>();
                JSONObject driverRouteObj = new JSONObject(navigationData);
                // "route" is a JSON string of its own, with "points" as "lng,lat;lng,lat" and
                // "position" as "lng,lat", longitude first.
                String routeData = driverRouteObj.optString("route");
                JSONObject routeObject = new JSONObject(routeData);
                String pointsData = routeObject.optString("points");
                String position = routeObject.optString("position");
                LatLng driverLatLng = null;
                if (!"null".equals(position) && !TextUtils.isEmpty(position)) {
                    String[] strings = position.split(",");
                    driverLatLng = new LatLng(Double.parseDouble(strings[1]), Double.parseDouble(strings[0]));
                }
                String anchorPoint = driverRouteObj.optString("anchorPoint");
                LatLng anchorLatLng = null;
                // The anchor is rounded to 6 decimals through a DecimalFormat before it becomes a
                // LatLng.
                if (!"null".equals(anchorPoint) && !TextUtils.isEmpty(anchorPoint)) {
                    String[] strings = anchorPoint.split(",");
                    DecimalFormat decimalFormat = new DecimalFormat("0.000000");
                    String latStr = decimalFormat.format(Double.parseDouble(strings[1]));
                    String lngStr = decimalFormat.format(Double.parseDouble(strings[0]));
                    anchorLatLng = new LatLng(Double.parseDouble(latStr), Double.parseDouble(lngStr));
                }

                String tipsData = driverRouteObj.optString("tips");
                String infoTitle = "";
                String infoContent = "";
                String iconUrl = "";
                if (!tipsData.equals("null") && !TextUtils.isEmpty(tipsData)) {
                    JSONObject tipsJson = new JSONObject(tipsData);
                    infoTitle = tipsJson.optString("title");
                    infoContent = tipsJson.optString("content");
                    iconUrl = tipsJson.optString("iconUrl");
                }
                if (!TextUtils.isEmpty(pointsData)) {
                    String[] pointsArray = pointsData.split(";");
                    if (pointsArray.length > 0) {
                        for (String pointItem : pointsArray) {
                            String[] coordinates = pointItem.split(",");
                            // Only parts with exactly two values become points; others are
                            // skipped.
                            if (coordinates.length == 2) {
                                LatLng point = new LatLng(Double.parseDouble(coordinates[1]), Double.parseDouble(coordinates[0]));
                                polylinePoints.add(point);
                            }
                        }
                    }
                }

                RouteItem routeItem = new RouteItem(polylinePoints, driverLatLng, anchorLatLng, infoTitle, infoContent, iconUrl, null);
                waitInfoLayout = (LinearLayout) LayoutInflater.from(AMapAppGlobal.getApplication()).inflate(R.layout.wait_info_window, null);
                ImageView iconView = (ImageView) this.waitInfoLayout.findViewById(R.id.marker_icon);
                // The bubble needs tips and a driver position. With an icon URL it waits for the
                // image; on failure the icon is hidden but the bubble still appears.
                if (!tipsData.equals("null") && !TextUtils.isEmpty(tipsData) && driverLatLng != null) {
                    if (!iconUrl.equals("null") && !TextUtils.isEmpty(iconUrl)) {
                        ImageCache.getInstance(nativeContext).preLoad(getAjxContext(), routeItem.label, new ImageCallback() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap) {
                                routeItem.icon = bitmap;
                                iconView.setVisibility(0);
                                iconView.setImageBitmap(bitmap);
                                DriveNaviController.this.showWaitInfoBubble(routeItem);
                            }

                            @Override
                            public void onBitmapFailed(Drawable drawable) {
                                iconView.setVisibility(4);
                                DriveNaviController.this.showWaitInfoBubble(routeItem);
                            }

                            @Override
                            public void onGifLoaded(GifDrawable gifDrawable) {

                            }

                            @Override
                            public void onPrepareLoad(Drawable drawable) {

                            }
                        });
                    } else {
                        iconView.setVisibility(4);
                        showWaitInfoBubble(routeItem);
                    }
                }

                int polylineCount = polylinePoints.size();
                // A non-empty point list is drawn as a round-capped, green-textured line, 30 dp
                // wide at z-index 2.
                if (polylineCount > 0) {
                    JSONObject overlayLog = new JSONObject();
                    overlayLog.put("actionCode", "111202002");
                    overlayLog.put("value", "overlays:" + polylineCount);
                    ((LogService) ServiceLocator.getGlobalService(LogService.class)).recordKeyValue("showWaitRoute", overlayLog.toString());
                    BitmapDescriptor texture = BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_green);
                    PolylineOptions polylineOptions = new PolylineOptions().zIndex(2f).width(RouteMapUtil.dpToPx(AppContextProvider.getContext(), 30)).lineCapType(PolylineOptions.LineCapType.LineCapRound).setCustomTexture(texture).addAll(polylinePoints);
                    routePolyline = aMap.addPolyline(polylineOptions);
                    RouteMapUtil.overlays.add(routePolyline);
                }

                // Reflect the anchor through the start point so both ends fit in the camera bounds
                LatLng mirroredPoint = null;
                // E.g. start (30.00, 120.00) and anchor (30.01, 120.02) give mirror (29.99,
                // 119.98), so the bounds center on the start.
                if (startPos != null && anchorLatLng != null) {
                    double mirroredLat = 2.0 * startPos.latitude - anchorLatLng.latitude;
                    double mirroredLng = 2.0 * startPos.longitude - anchorLatLng.longitude;
                    mirroredPoint = new LatLng(mirroredLat, mirroredLng);
                }
                if (mirroredPoint != null) {
                    LatLngBounds bounds = LatLngBounds.builder().include(mirroredPoint).include(anchorLatLng).build();
                    // The bounds use the stored offsets, with lastCalcIndex from setPadding as the
                    // bottom inset.
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(bounds, offsetLeft, offsetRight, offsetTop, lastCalcIndex);
                    aMap.moveCamera(cameraUpdate);
                }

            } catch (JSONException e) {
                Logger.logException(e);
            }
        } else {
            clearOverlays2();
        }
    }

    public boolean routeRefreshed = false;
    public int orderState3;
    public boolean isPaused = false;

    /**
     * 解析订单扩展信息
     * @param orderExtra 订单扩展信息
     */
    @Override
    public void onOrderExtraParsed(JSONObject orderExtra) {
        // Resets the z-index counter, so the first item's markers start at 202 and each later item
        // two lower.
        resetZIndexBase();

        try {
            JSONArray array = orderExtra.optJSONArray("passengersWay");
            // Missing or empty "passengersWay" leaves routeItems, wayPoints and the markers
            // unchanged.
            if (array == null || array.length() <= 0) {
                return;
            }

            routeItems = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObj = array.optJSONObject(i);
                if(jsonObj == null) {
                    continue;
                }

                WayPointItem item = new WayPointItem();

                jsonObj.optString("orderId");
                item.sctxOrderId = jsonObj.optString("sctxOrderId");
                jsonObj.optInt("orderState");
                item.pointType = jsonObj.optInt("pointType");
                item.priority = jsonObj.optInt("priority");

                JSONObject pickUp = jsonObj.optJSONObject("pickUpPos");
                double lon = pickUp.optDouble("lon");
                double lat = pickUp.optDouble("lat");
                // A point is kept only when both values are positive. Missing values read as NaN
                // and fail, so the item keeps no pick-up position.
                if (lon > 0 && lat > 0) {
                    item.pickUpPos = new LatLng(lat, lon);
                    item.icon = pickUp.optString("icon");
                    item.anchorX = pickUp.optDouble("anchorX", -1);
                    item.anchorY = pickUp.optDouble("anchorY", -1);
                    // Textures are read only when no plain icon is given; their anchors default to
                    // -1, which means centered.
                    if (TextUtils.isEmpty(item.icon) && pickUp.has("textures")) {
                        JSONObject options = pickUp.optJSONObject("textures");
                        if (options != null) {
                            item.textures = options;
                            item.textureIcon = options.optString("icon");
                            item.textureAnchorX = options.optDouble("anchorX", -1);
                            item.textureAnchorY = options.optDouble("anchorY", -1);
                            item.textureText = options.optString("text");
                        }
                    }
                }

                JSONObject endPos = jsonObj.optJSONObject("endPos");
                lon = endPos.optDouble("lon");
                lat = endPos.optDouble("lat");
                if (lon > 0 && lat > 0) {
                    item.endPos = new LatLng(lat, lon);
                    item.endIcon = endPos.optString("icon");
                    item.endAnchorX = endPos.optDouble("anchorX", -1);
                    item.endAnchorY = endPos.optDouble("anchorY", -1);
                    if (TextUtils.isEmpty(item.endIcon) && endPos.has("textures")) {
                        JSONObject options = endPos.optJSONObject("textures");
                        if (options != null) {
                            item.endTextures = options;
                            item.endTextureIcon = options.optString("icon");
                            item.endTextureAnchorX = options.optDouble("anchorX", -1);
                            item.endTextureAnchorY = options.optDouble("anchorY", -1);
                            item.endTextureText = options.optString("text");
                        }
                    }
                }

                JSONObject ttsConfig = jsonObj.optJSONObject("wayPointTTSTextConfig");
                if (ttsConfig != null) {
                    // The TTS switch and replacement text let onGetNavigationText replace the
                    // via-point word in speech.
                    item.ttsSwitch = ttsConfig.optBoolean("switch");
                    item.replaceMsg = ttsConfig.optString("replaceMsg");
                }

                routeItems.add(item);
            }

            if(routeItems == null || routeItems.size() <= 0) {
                wayPoints = null;
                return;
            }

            wayPoints = new ArrayList<>();
            // Old stop markers are hidden, removed and destroyed before new ones are drawn.
            if(wayPointMarkers != null && wayPointMarkers.size() > 0) {
                for (Marker m : wayPointMarkers) {
                    m.setVisible(false);
                    m.remove();
                    m.destroy();
                }
                wayPointMarkers.clear();
            }

            wayPointMarkers = new ArrayList<>();
            int index = mapVehicleType("startEnd");
            for (WayPointItem item : routeItems) {
                addViaPointMarkers(aMap, item, wayPointMarkers, index);
                index -= 2;
                // Type 1 adds a pick-up (kind 0), type 3 a pick-up and an end point, and any other
                // type an end point (kind 1).
                if (item.pointType == 1) {
                    wayPoints.add(new WayPointInfo(0, item.sctxOrderId, item.pickUpPos));
                } else if (item.pointType == 3) {
                    wayPoints.add(new WayPointInfo(0, item.sctxOrderId, item.pickUpPos));
                    wayPoints.add(new WayPointInfo(1, item.sctxOrderId, item.endPos));
                } else {
                    wayPoints.add(new WayPointInfo(1, item.sctxOrderId, item.endPos));
                }
            }
            // At 45000 and 65000 the camera is not moved to fit the stops.
            if (orderState == 45000 || orderState == 65000) {
                return;
            }

            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Marker m : wayPointMarkers) {
                LatLng p = m.getPosition();
                builder.include(p);
            }

            if (orderState == 65000) {
                LocationService locService = ServiceLocator.getService(LocationService.class);
                Location location = locService.getCurrentLocation(true);
                builder.include(new LatLng(location.getLatitude(), location.getLongitude()));
            }

            final LatLngBounds bounds = builder.build();
            // The camera fits every stop marker within the overlay margins.
            aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, overlayOptions.getMarginLeft(),
                    overlayOptions.getMarginRight(), overlayOptions.getMarginTop(), overlayOptions.getMarginBottom()));
        } catch (Exception e) {
            Logger3.logStackTrace(e);
        }
    }

    /**
     * 设定订单状态
     * @param orderState 订单状态
     */
    @Override
    public void setOrderState(final int orderState) {
        // A repeated state is ignored, so a state's side effects run once per change.
        if (orderState3 == orderState) {
            return;
        }
        calcCount = 0;

        autoRoute = true;
        naviMode = 1;
        orderState3 = orderState;
        isGpsWeak = false;

        // States above 55000 remove the self-drawn waiting route.
        if (orderState > 55000) {
            clearOverlays2();
        }

        // Yaw notice points are dropped at 35000 and at any state of 65000 or above.
        boolean needClear = (orderState == 35000 || orderState >= 65000);
        try {
            if ((cameraIconMap != null) && (cameraIconMap.size() > 0) && needClear) {
                cameraIconMap.clear();
            }

            JSONObject data = new JSONObject();
            data.put("orderId", getCurrentCity());
            data.put("action", "onAjxOrderStateChange");
            data.put("orderState", orderState + "");

            Analytics.trackEvent("sdk", "sdkSetOrderState", data.toString());
        } catch (Exception e) {
            Logger3.logStackTrace(e);
        }

        super.setOrderState(orderState);
        // 35000 and 45000 mean pick-up; 55000 waiting, with ETA values and voice markers reset;
        // 65000 service; 75000, 85000, 100000 and 105000 end the order, and 75000 also retries
        // pending orders.
        switch (orderState) {
            case 35000:
            case 45000:
                notifyPickup();
                break;
            case 55000:
                cameraSpeed = 0;
                estimatedTime = 0;

                passengerTexts.remove(getCurrentCity());
                endIcons.remove(getCurrentCity());

                notifyWaiting();
                break;
            case 65000:
                cameraMoving = true;
                notifyStartService();
                break;
            case 75000:
                onComplete();
                RouteOrderStore.getInstance().retryPendingOrders();
                break;
            case 85000:
            case 100000:
            case 105000:
                onComplete();
                break;
        }

        OrderStateReporter.updateOrderState(orderId, orderState);
    }

    /**
     * 显示信息窗口
     */
    @Override
    public void showInfoWindow(String param) {
        if(carIconHelper != null) {
            carIconHelper.showInfoWindow(param);
        }
    }

    @Override
    public void getCenterPoint(JsFunctionCallback callback) {
        broadcastCallback = callback;
    }

    @Override
    public void addMarker(String param) {
        if(carIconHelper != null) {
            carIconHelper.addMarker(param);
        }
    }

    /**
     * 解析与当前订单匹配的偏航提示点列表
     */
    @Override
    public void searchKeyword(String param, JsFunctionCallback callback) {
        // Expects {"orderId","path_id","yaw_notice_list"} with notice strings holding "start" and
        // "end" ({"lat","lon"}) and "tipContent". Only a list for the current order id replaces
        // the points.
        calcCallback = callback;

        if (TextUtils.isEmpty(param)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(param);
            String pathId = json.optString("path_id");

            String orderId = json.optString("orderId");
            String yawList = json.optString("yaw_notice_list");
            if (!"null".equals(orderId)
                    && !TextUtils.isEmpty(orderId)
                    && orderId.equals(getCurrentCity())
                    && !"null".equals(yawList)
                    && !TextUtils.isEmpty(yawList)) {
                cameraIconMap.clear();

                JSONObject dat = new JSONObject();
                JSONArray array = new JSONArray(yawList);

                for (int i = 0; i < array.length(); i++) {
                    JSONObject noticeJson = new JSONObject(array.getString(i));

                    String sPointStr = noticeJson.optString("start");
                    String ePointStr = noticeJson.optString("end");
                    // One JSON object is reused, but each map value is a string snapshot taken at
                    // insert time. Start points carry showTip true and end points false.
                    dat.put("tipContent", noticeJson.optString("tipContent"));

                    if (!TextUtils.isEmpty(sPointStr)) {
                        JSONObject jSP = new JSONObject(sPointStr);
                        dat.put("showTip", true);
                        cameraIconMap.put(new LatLng(jSP.optDouble("lat"), jSP.optDouble("lon")), dat.toString());
                    }

                    if (!TextUtils.isEmpty(ePointStr)) {
                        JSONObject jEP = new JSONObject(ePointStr);
                        dat.put("showTip", false);
                        cameraIconMap.put(new LatLng(jEP.optDouble("lat"), jEP.optDouble("lon")), dat.toString());
                    }
                }

                // path_id is stored in calcSeq after the points are filled. A non-numeric id is
                // only logged, and the points stay.
                long id = Long.parseLong(pathId);
                calcSeq.set(id);
            }
        } catch (JSONException | NumberFormatException e) {
            Logger3.logStackTrace(e);
        }
    }

    @Override
    public void removeMarker(String param) {
        // The do-while(false) lets a missing "point" skip to the log below; a present but
        // non-object "point" returns without logging.
        do {
            try {
                NaviUtils.clearWalkOverlays();

                JSONObject data = new JSONObject(param);
                if (!data.has("point")) break;

                JSONObject point = data.optJSONObject("point");
                if(point == null) return;

                int orderState = data.optInt("orderState");
                int walk = data.optInt("needWalkLine");

                LatLng moved = null;
                String start = null;
                double lon = point.optDouble("lon");
                double lat = point.optDouble("lat");
                String icon = point.optString("icon");

                LatLng newLocation = new LatLng(lat, lon);
                moved = tempStartPos != null ? tempStartPos : endPos;
                // Before 55000 the new point replaces the start and the walk line starts from the
                // old start. At 65000 it replaces the destination. Other states only recalculate.
                if (55000 > orderState) {
                    start = TextUtils.isEmpty(tempStartIcon) ? startIcon : tempStartIcon;
                    moved = this.tempStartPos == null ? startPos : this.tempStartPos;
                    setStartPointIcon(icon);
                    currentLatLng = newLocation;
                } else if (65000 == orderState) {
                    start = TextUtils.isEmpty(tempStartIcon) ? endIcon : tempStartIcon;
                    setEndPointIcon(icon);
                    destinationPoint = newLocation;
                }
                // needWalkLine 1 draws a walking line from the new point to the previous position.
                if (walk == 1) {
                    drawLineWithIcon(newLocation, moved, start);
                }
                // Voice markers are cleared so the start voice can play again after the route is
                // recalculated.
                passengerTexts.remove(getCurrentCity());
                endIcons.remove(getCurrentCity());
                routeRefreshed = false;
                guideEnabled = false;
                notifyOrderCreate();
                markerManager.refreshRoutes();
            } catch (Exception e) {
                ErrorReporter4.report(e);
            }
        } while (false);

        JSONObject json = new JSONObject();
        try {
            json.put("action", "updatePointByWalk");
            json.put("data", param);
        } catch (JSONException e) {
            ErrorReporter4.report(e);
        }

        Analytics.trackEvent("native", "walkNavi", json.toString());
    }

    @Override
    public void removeOverlay(String param) {
        if(carIconHelper != null) {
            carIconHelper.removeOverlay(param);
        }
    }

    @Override
    public void getLocation(JsFunctionCallback callback) {
        routeCallback = callback;
    }

    @Override
    public void setLabel(String param) {
        try {
            JSONObject object = new JSONObject(param);
            String orderId = object.optString("orderId");
            int orderState = object.optInt("orderState");

            // A missing order id or state 0 ignores the call.
            if (TextUtils.isEmpty(orderId) || orderState == 0) {
                return;
            }

            // The state is applied first, then the stop markers are rebuilt and the new way points
            // are handed to the holder.
            setOrderState(orderState);
            if(wayPointMarkers != null && wayPointMarkers.size() > 0) {
                for (Marker m : wayPointMarkers) {
                    m.setVisible(false);
                    m.remove();
                    m.destroy();
                }
                wayPointMarkers.clear();
            }
            onOrderExtraParsed(object);
            markerManager.updateWayPoints(wayPoints);
        } catch (Exception e) {
            Logger3.logStackTrace(e);
        }
    }

    @Override
    public void setIcon2(String param) {
        if(carIconHelper != null) {
            carIconHelper.setIcon2(param);
        }
    }

    @Override
    public void setLocationEnabled(boolean enable) {
        if(markerManager == null) {
            return;
        }
        try {
            markerManager.setLocationEnabled(enable);

            JSONObject json = new JSONObject();
            json.put("orderId", getCurrentCity());
            json.put("action", "setMultipleRouteNaviMode");
            json.put("value", enable);
            json.put("orderState", getOrderState());

            AnalyticsTracker tracker = ServiceLocator.getService(AnalyticsTracker.class);
            tracker.recordKeyValue("sdk_muti_route", json.toString());
        } catch (Exception e) {
            Logger3.logStackTrace(e);
        }
    }

    @Override
    public void loadUrl(String param) {
        if(carIconHelper != null) {
            carIconHelper.loadUrl(param);
        }
    }

    /**
     * 设置路线宽度
     * @param width 路线宽度，小于0时隐藏路线
     */
    @Override
    public void setLineWidth(int width) {
        if(markerManager == null) {
            return;
        }
        // At 55000, while a self-drawn waiting bubble or route exists, width changes are ignored.
        if (getOrderState() == 55000 && (bubbleMarker != null || routePolyline != null)) {
            return;
        }

        if (width < 0) {
            markerManager.setRouteVisible(false);
        } else {
            markerManager.setRouteVisible(true);
            markerManager.setRouteWidth(width);
        }
    }

    @Override
    public void getScreenSize(JsFunctionCallback callback) {
        // Stores displayCallback, which hears route status changes from driverRouteCallback.
        displayCallback = callback;
    }

    @Override
    public void setCarVisible(boolean visible) {
        if(markerManager == null) {
            return;
        }
        if(markerManager.getCarMarker() != null) {
            markerManager.getCarMarker().setVisible(visible);
        }
    }

    @Override
    public void getCameraPosition(JsFunctionCallback callback) {
        // Stores naviStateCallback; startTracking clears it.
        naviStateCallback = callback;
    }

    @Override
    public void startTracking() {
        naviStateCallback = null;
    }

    @Override
    public void setGpsWeakCallback(JsFunctionCallback callback) {
        gpsCallback = callback;
    }

    @Override
    public void setViaEtaCallback(JsFunctionCallback callback) {
        etaCallback = callback;
    }

    /**
     * @param visible true显示, false隐藏
     */
    @Override
    public void setWayPointVisible(boolean visible) {
        if(markerManager == null) {
            return;
        }
        if (markerManager.getWayPointMarker() != null) {
            markerManager.getWayPointMarker().setVisible(visible);
        }
    }
	private static final String TAG = "sdk";
	/**
	 * Reported in onComplete's record.
	 */
	public int lastOrderState;
	public int savedViewMode;
	/**
	 * Set to 4 by onComplete.
	 */
	public int naviOrderState = 0;
	public boolean naviStateFlag = false;
	public boolean routeReadyFlag = false;

	/**
	 * Holds its controller weakly, so pending messages do not keep a released controller alive.
	 * Message 1 retries the route and message 7 shows a cross image.
	 */
	public static class NaviHandler extends Handler {
		public WeakReference<DriveNaviController> ownerRef;
		public NaviHandler(DriveNaviController controller) {
			ownerRef = new WeakReference<>(controller);
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				DriveNaviController controller = ownerRef.get();
				if (controller == null) {
					return;
				}
				switch (msg.what) {
					case 1:
						// Trigger re-navigation
						if (NetworkUtil.isNetworkConnected(AMapAppGlobal.getApplication())) {
							controller.recalculateRoute();
						} else{
							controller.retryNavi();
						}
						break;
					case 7:
						Bitmap modeBitmap = (Bitmap) msg.obj;
						org.json.JSONObject event = new org.json.JSONObject();
						event.put("type", 5);
						org.json.JSONObject data = new org.json.JSONObject();
						if(modeBitmap == null){
							data.put("value", "0");
						}else{
							NaviViewManager.getInstance().getCrossWayView().setModeBitmapInCrossWayView(modeBitmap);
							data.put("value", "1");
						}
						event.put("data", data);
						JsBridge.getInstance().sendEvent(event.toString());
						break;
				}
			} catch (Exception e) {
				Map<String, String> map = new ArrayMap<>();
				map.put("action", "mMainHandler");
				map.put("msg", Log.getStackTraceString(e));
				Analytics.trackEvent(TAG, "exception", map);
			}
		}
	}
	public Bitmap routeBitmap = null;

	@Override
	public void onComplete() {
		// Ignored after teardown or without a holder; otherwise the holder goes to order state 4
		// and stops navigating.
		if (destroyed) {
			return;
		}
		if (markerManager != null) {
			naviOrderState = 4;
			try {
				JSONObject event = new JSONObject();
				event.put("orderId", getCurrentCity());
				event.put("action", "onComplete");
				event.put("mLastOrderState", lastOrderState);
				event.put("orderState", "4");
				Analytics.trackEvent(TAG, "sdkSetOrderState", event.toString());
			} catch (Exception e) {
				Logger2.logStackTrace(e);
			}
			markerManager.setOrderState(4);
			markerManager.setNaviActive(false);
		}
	}

	@Override
	public void drawRoute(String orderId) {
		// Clear associated route overlays
		NaviUtils.clearWalkOverlays();
		clearOverlays2();
		// Only while the engine is running is the view returned to mode 0.
		if (naviView != null && isEngineRunning()) {
			ajxPage.changeViewMode(0);
		}
		NaviViewManager.getInstance().release();
		if (markerManager != null) {
			// Clean up marker manager
			try {
				JSONObject record = new JSONObject();
				record.put("orderId", getCurrentCity());
				record.put("source", orderId);
				record.put("action", "DriverRouteManagerDestroy");
				record.put("DriverRouteManager", "" + this);
				record.put("actionCode", "111001005");
				ServiceLocator2.getService(LogService.class).recordKeyValue("initOrder", record.toString());

			} catch (Exception e) {
				Logger2.logStackTrace(e);
			}
			markerManager.setSelectRouteListener(null);
			selectRouteListener = null;
			markerManager.setNaviListener(null);
			markerManager.setInfoWindowAdapter(null);
			markerManager.destroy();
			// The global driverRoute is cleared only if it still points at this holder.
			if (DriverRouteManager2.getInstance().driverRoute == markerManager) {
				DriverRouteManager2.getInstance().driverRoute = null;
			}
			markerManager = null;
			infoWindowAdapter = null;
			NaviViewManager.getInstance().getOverlayItems().clear();

			// The singleton is cleared only inside this branch, so a controller with no holder
			// stays in instanceRef.
			instanceRef.set(null);
			instance = null;
		}
		if (this.wayPointMarkers != null && this.wayPointMarkers.size() > 0) {
			for (Marker marker : this.wayPointMarkers) {
				marker.setVisible(false);
				marker.remove();
				marker.destroy();
			}
			this.wayPointMarkers.clear();
		}
		if (this.crossOverlay != null) {
			this.crossOverlay.remove();
		}
		if (this.naviService != null) {
			this.naviService.stopNavi();
			this.naviService.removeParallelRoadListener(parallelRoadListener);
			this.naviService.removeAMapNaviListener(naviListener2);
			this.naviService.destroy();
			parallelRoadListener = null;
			naviListener2 = null;
			naviCallbackListener = null;
			this.naviService = null;
		}
		// Unless network navigation is closed, the shared service from SCTXServiceManager is also
		// stopped.
		if (!closeNetworkNavi) {
			SCTXServiceManager.getService(IAMapNaviService.class).stopNavi();
		}
		OrderStateListenerManager.getInstance().removeListener(getCurrentCity());

		ServiceLocator2.getService(TtsEngineListener.class).removeListener(networkListener);

		carIconHelper = null;
		naviStateCallback = null;
		calcRouteCallback = null;
		broadcastCallback = null;
		driverRouteCallback2 = null;
		routeCallback = null;
		displayCallback = null;
		arriveCallback = null;
		gpsCallback = null;
		etaCallback = null;
		destroyed = true;
		naviInfo2 = null;
		isGpsSignalWeak = false;
		laneInfo = null;
		laneType = "0";
		crossInfo = null;
		crossType = "0";
		crossBitmap = null;
		crossImageType = "0";
		naviInfo = null;
		ajxContext = null;
		nativeContext = null;
		routeBitmap = null;
	}

	@Override
	public void clearRoute() {
		driverRouteCallback2 = null;
	}

	@Override
	public void setParam(String address, String jpushId) {
		// Pauses and remembers the view mode. jpushId is parsed as JSON with optional "pickUpPos"
		// and "endPos", each holding "lon", "lat" and "icon".
		isPaused = true;
		int currentViewMode = ajxPage.getViewMode();
		savedViewMode = currentViewMode;
		double pickupLongitude = 0;
		double pickupLatitude = 0;
		LatLng startPoint = null;
		String pickupIcon = null;
		double locatedLon = 0;
		double locatedLat = 0;
		LatLng destinationLatlng = null;
		String destinationIcon = null;
		try {
			JSONObject data = new JSONObject(jpushId);
			if (data.has("pickUpPos")) {
				JSONObject pickUpPos = data.optJSONObject("pickUpPos");
				if (pickUpPos != null) {
					pickupLongitude = pickUpPos.optDouble("lon");
					pickupLatitude = pickUpPos.optDouble("lat");
					pickupIcon = pickUpPos.optString("icon");
					startPoint = new LatLng(pickupLatitude, pickupLongitude);
				}
			}
			if (data.has("endPos")) {
				JSONObject endPos = data.optJSONObject("endPos");
				if (endPos != null) {
					locatedLon = endPos.optDouble("lon");
					locatedLat = endPos.optDouble("lat");
					destinationIcon = endPos.optString("icon");
					destinationLatlng = new LatLng(locatedLat, locatedLon);
				}
			}
			// Receiving the same payload twice tags the next report as a modification. A new
			// payload lets the current state's path be reported again.
			if (jpushId.equals(this.lastErrorMessage)) {
				this.firstCalcTag = "modification_route";
			} else if (this.excludedStates != null && this.excludedStates.contains(getOrderState())) {
				this.excludedStates.remove(Integer.valueOf(getOrderState()));
			}
			this.lastErrorMessage = jpushId;

			JSONObject record = new JSONObject();
			record.put("actionCode", "111103003");
			record.put("value", jpushId);
			ServiceLocator2.getService(LogService.class).recordKeyValue("sdk_order_via", record.toString());
		} catch (Exception e) {
			Logger2.logStackTrace(e);
		}
		// A payload with neither position changes nothing else.
		if (startPoint == null && destinationLatlng == null) {
			return;
		}
		// Update point icons
		setEndPointIcon(destinationIcon);
		setStartPointIcon(pickupIcon);
		// 重置状态标志位
		passengerTexts.remove(getCurrentCity());
		endIcons.remove(getCurrentCity());
		orderInfoShown = false;
		guideEnabled = false;
		// Update destination if provided
		if (destinationLatlng != null) {
			destinationPoint = destinationLatlng;
		}
		// Store departure coordinates
		if (startPoint != null) {
			currentLatLng = startPoint;
		}
		notifyOrderCreate();
		markerManager.refresh();
	}
	public JsFunctionCallback driverRouteCallback2;

	@Override
	public void drawPolyline(List<LatLng> normalWayPoints, JSONObject endPoint, boolean shouldDynamicParse, String orderId) {
		try {
			double endPointLon = 0.0;
			double endPointLat = 0.0;
			if (endPoint != null) {
				// Missing "lon" or "lat" read as NaN and are used as given. A valid "icon"
				// replaces the end marker's image.
				endPointLon = endPoint.optDouble("lon");
				endPointLat = endPoint.optDouble("lat");
				this.destinationPoint = new LatLng(endPointLat, endPointLon);
				String encodedIcon = endPoint.optString("icon");
				if (!TextUtils.isEmpty(encodedIcon)) {
					Bitmap iconBitmap = AjxImageLoader.loadBitmapFromContext(this.ajxContext, encodedIcon);
					if (iconBitmap != null) {
						Marker m = this.markerManager.getEndMarker();
						BitmapDescriptor iconDescriptor = BitmapDescriptorFactory.fromBitmap(iconBitmap);
						if (m != null) {
							m.setIcon(iconDescriptor);
						}
						overlayOptions.endPointIcon(iconDescriptor);
					}
				}
			}
			// The same order id twice in a row tags the next report as a way-point change; a new
			// id lets the current state be reported again.
			if (orderId.equals(this.lastErrorMessage)) {
				this.firstCalcTag = "setNormalWayPoint_route";
			} else if (this.excludedStates != null && this.excludedStates.contains(getOrderState())) {
				this.excludedStates.remove(Integer.valueOf(getOrderState()));
			}
			this.lastErrorMessage = orderId;
			this.normalWayPoints = normalWayPoints;
			// Unlike notifyOrderCreate, this updates the existing route with the given normal way
			// points.
			this.markerManager.updateRoute(orderProperty, this.currentLatLng, this.destinationPoint, this.startPosName, this.endPosName, normalWayPoints);
			this.markerManager.refresh();
		} catch (AMapException e) {
			Logger2.logStackTrace(e);
		}
	}

	@Override
	public void requestRoute(String path, JsFunctionCallback requestRouteCallback, com.valdevia.global.Callback callback, String orderId) {
		// Ignored after teardown. Otherwise the path is kept for applyMargins, and callback hears
		// whether consent was already given before the declaration page or navigation starts.
		if (destroyed) {
			return;
		}
		boolean declared = false;
		this.naviPathKey = orderId;
		this.naviPathTag = path;
		declared = isAgreeNaviDeclare();
		if (!declared) {
			showDeclarePage(path, requestRouteCallback);
		} else {
			invokeCallback(path, requestRouteCallback);
		}
		this.callback = callback;
		callback.callback(declared);
	}

	public final void exitNavi() {
		// Cancels any pending retry and drops the order's start-voice entry.
		handler.removeMessages(1);

		endIcons.remove(getCurrentCity());
		exitedPage = false;
		int naviMode = NaviModeManager.getInstance().getNaviMapMode();
		Logger3.debug(this + " navi onExitPage:", null);
		try {
			JSONObject record = new JSONObject();
			record.put("action", "exitNavi");
			record.put("orderId", getCurrentCity());
			// Map mode 2 is logged as a manual exit. Only then is the shared navigation stopped
			// and the player queue cleared.
			record.put("byHand", naviMode == 2);
			ServiceLocator2.getService(LogService.class).recordKeyValue("sdk_exit_navi", record.toString());
		} catch (Exception e) {
			Logger2.logStackTrace(e);
		}

		if (naviMode == 2) {
			SCTXServiceManager.getService(IAMapNaviService.class).stopNavi();
			ServiceLocator2.getService(PlayerControl.class).clear();
		}
	}

	@Override
	public void stopNavigation() {
		routeCallback = null;
	}


	public final void notifyViewModeChange(int errorCode, int mode) {
		Map<String, String> params = new ArrayMap<>();
		params.put("action", "onViewModeChange");
		params.put("orderId", getCurrentCity());
		params.put("currentMode", "" + mode);
		// naviType is "1" once setParam has paused the controller, else "0".
		params.put("naviType", isPaused ? "1" : "0");
		params.put("actionCode", "111108001");
		params.put("errorCode", "" + errorCode);
		Analytics.trackEvent(TAG, "naviDriverView", params);
	}

	@Override
	public void setNavigationMode(int logicMode) {
		// Ignored when no holder exists.
		NaviRouteHolder m = this.markerManager;
		if (m != null) {
			m.setNaviMode(logicMode);
		}
	}

	@Override
	public void refreshMap() {
		recalculateRoute();
	}

	@Override
	public void getCityCode(JsFunctionCallback callback) {
		driverRouteCallback2 = callback;
	}

	public boolean orderInfoShown = false;

	/**
	 * 中间点回调
	 */
	@Override
	public void getUserLocation(JsFunctionCallback callback) {
		// Hands the remaining path points to the callback (null when the holder has none) and logs
		// them.
		JSONArray selectedWayPointsArray = buildPathArray();
		if (callback != null) {
			callback.callback(selectedWayPointsArray);
		}
		try {
			JSONObject event = new JSONObject();
			event.put("action", "getNormalRemainingWayPoint");
			event.put("data", selectedWayPointsArray);
			Analytics.trackEvent(TAG, "normal_way_point", event.toString());
		} catch (Exception e) {
			Logger2.logStackTrace(e);
		}

	}

	@Override
	public void setRouteVisible(boolean visible) {
		NaviRouteHolder m = this.markerManager;
		// Ignored when the holder or its route overlay is missing.
		if (m != null && m.getRouteOverlay() != null) {
			this.markerManager.getRouteOverlay().setVisible(visible);
		}
	}

	@Override
	public void openPage(String name) {
		if (carIconHelper != null) {
			carIconHelper.open(ajxContext, name);
		}
	}

	public final boolean isRecalcAllowed() {
		// False without a navigation service; otherwise true only in states 35000, 45000 and
		// 65000.
		if (naviService == null) {
			return false;
		}
		return getOrderState() == 35000 || getOrderState() == 45000 || getOrderState() == 65000;
	}

}
