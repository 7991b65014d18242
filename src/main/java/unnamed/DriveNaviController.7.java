package unnamed;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.ParallelRoadListener;
import com.amap.api.navi.enums.AMapNaviParallelRoadStatus;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.sctx.OrderProperty;
import com.amap.sctx.SCTXConfig;
import com.amap.sctx.SCTXNaviViewOptions;
import com.amap.sctx.SCTXTestConfig;
import com.amap.sctx.WayPointInfo;
import com.amap.sctx.service.SCTXServiceManager;
import com.amap.sctx.service.interfaces.IAMapNaviService;
import com.amap.sctx.trace.SCTXTraceLocation;
import com.autonavi.base.ae.gmap.gloverlay.AVectorCrossAttr;
import com.autonavi.common.json.JsonUtil;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriveNaviController extends BaseOrderNavi {

    public NaviViewWrapper ajxPage;

    public RelativeLayout.LayoutParams layoutParams2;
    public MapHelper naviView;
    public RelativeLayout mainLayout;

    public NaviRouteHolder markerManager;
    public IAMapNaviService naviService;
    public LatLng currentLatLng = null;
    public LatLng destinationPoint = null;
    public ParallelRoadListener parallelRoadListener = null;

    public int lastMapType = 0;
    public String firstCalcTag = "first_calculate_route";

    public TrafficHelper naviListener2;
    public int calcCount = 0;
    public boolean autoRoute = true;
    public int naviMode = 1;
    public boolean autoReroute = true;
    public boolean isAutoZoom = true;
    public int cameraType;
    public int maxRetryCount;
    public int crossCount;
    public IAjxContext ajxContext2;
    public AVectorCrossAttr crossAttr = new AVectorCrossAttr();
    public DisplayMetrics displayMetrics = new DisplayMetrics();
    public WindowManager windowManager = (WindowManager) nativeContext.getSystemService(Context.WINDOW_SERVICE);
    public List<WayPointInfo> wayPoints;
    public AtomicInteger orderCounter = new AtomicInteger(0);
    public List<Integer> excludedStates;
    public boolean isLoading = false;
    public boolean active = false;
    public AMap.InfoWindowAdapter infoWindowAdapter = new AMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    };

    public boolean isMapVisible = false;
    public NaviInfo naviInfo2 = null;

    public NaviHandler handler = new NaviHandler(this);

    public final void initView(IAjxContext iAjxContext, NaviViewWrapper wrapper, RelativeLayout relativeLayout, boolean useScTxNavi) {
        if (debugFlagA) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            // The cross area keeps an 11:6 aspect on the screen width using integer division. For
            // example, a width of 1080 gives a height of 6480 / 11 = 589.
            crossAttr.stAreaRect = new Rect(0, 0, displayMetrics.widthPixels, displayMetrics.widthPixels * 6 / 11);
            crossAttr.stAreaColor = Color.argb(0xd9, 0x5f, 0x5f, 0x5f);
            crossAttr.fArrowBorderWidth = (float) DimensionUtils.dipToPixel(nativeContext, 22.0F);
            crossAttr.stArrowBorderColor = Color.argb(0, 0, 50, 20);
            crossAttr.fArrowLineWidth = (float) DimensionUtils.dipToPixel(nativeContext, 18.0F);
            crossAttr.stArrowLineColor = Color.argb(255, 255, 253, 65);
            crossAttr.dayMode = true;
        }

        // The bridge is pointed at this controller and wrapper first, so later view and route
        // setup can send events through it.
        JsBridge.getInstance().setListener(this);
        JsBridge.getInstance().setNaviView(wrapper);
        JsBridge.getInstance().setOverlayOptions(overlayOptions);

        boolean driveGuideAnimation = NaviCloudConfig.isDriveGuideAnimationEnabled();
        wrapper.getNaviView().setDriveGuideNaviAnimation(driveGuideAnimation);
        ajxPage = wrapper;
        ajxContext2 = iAjxContext;
        mainLayout = relativeLayout;
        naviView = new MapHelper();

        // The map starts hidden, and isMapVisible below is kept in step with this.
        naviView.setMapVisible(false);
        naviView.setZoomLevel( 12);
        naviView.setOverlayOptions(overlayOptions);
        if (!useScTxNavi) {
            ajxPage.setNaviListener(naviCallback);
        }
        layoutParams2 = new RelativeLayout.LayoutParams(DimensionUtil.dp2px(nativeContext, 60), DimensionUtil.dp2px(nativeContext, 60));

        isMapVisible = false;

        SharedPreferences sp = ((PreferenceProvider) ServiceLocator2.getService(PreferenceProvider.class)).get(StorageType.sdk_chenge_address.toString());
        // Stored values must parse as integers, or parseInt throws and the rest of the setup is
        // skipped. The default "-1" means unset.
        int pre = Integer.parseInt(sp.getString("pre", "-1"));
        int test = Integer.parseInt(sp.getString("test", "-1"));
        String value = ConfigValues.getEnv();
        // Outside the "publish" environment, the test mode uses the stored pre value, or 1
        // together with the configured key when none is stored.
        if (!"publish".equals(value)) {
            if (pre != -1) {
                SCTXTestConfig.setTestEnable(true, pre);
            } else {
                SCTXTestConfig.setTestEnable(true, 1);
                SCTXTestConfig.setTestKey(ConfigValues.getAmapKey());
            }
        }

        SCTXConfig.setKeepAliveEnable(NaviCloudConfig.isSctxLongLinkEnabled());
        markerManager = new NaviRouteHolder(wrapper, nativeContext, overlayOptions, useScTxNavi);

        markerManager.setMultiRouteEnabled( noParkingEnable == 1);
        markerManager.setMultipleRouteMode(multipleRouteNaviMode);
        markerManager.setTrafficEnabled(true);
        markerManager.setSelectRouteListener(selectRouteListener);
        // Mode 1 goes with route waiting shown, and mode 2 otherwise. Both are driven by the same
        // showRouteWaiting flag.
        markerManager.setNaviMode(showRouteWaiting == 1 ? 1 : 2);
        markerManager.setRouteWaitingShown(showRouteWaiting == 1);
        markerManager.setUploadOriginLocation(uploadOriginLocation);
        markerManager.setTbtLogEnabled(NaviCloudConfig.isTbtLogEnabled());
        int etaMode = NaviCloudConfig.getEtaMode();
        orderCounter.set(NaviCloudConfig.getHighYawTipsDistance());
        // The ETA mode is passed on only when it is 1 and the endpoints are transparent. Otherwise
        // 0 is used.
        markerManager.setEtaMode(etaMode == 1 && transparentEndpoints ? etaMode : 0);

        // This runs before the route points are set, so the limits and delays are loaded before
        // any route event can arrive.
        resetNaviState();

        markerManager.setNavigationType(navigationType);
        if (midPos != null) {
            // The arguments go in as (start, midPos, endPos), so destinationPoint takes midPos,
            // which is non-null on this branch.
            setRouteLatLngs(orderProperty, startPos, midPos, endPos);
        } else {
            setRouteLatLng(orderProperty, startPos, endPos);
        }
        // The interval is in seconds and converted to ms. Zero or negative values leave the marker
        // manager's own interval in place.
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
            HistoryLocationManager.getInstance().setTrackingEnabled(true);
        }

        parallelRoadListener = new ParallelRoadListener() {
            @Override
            public void notifyParallelRoad(AMapNaviParallelRoadStatus parallelRoadStatus) {
                // A null status is ignored. The JS callback fires only while navigation mode is
                // active, but the key-value log below is recorded on every status.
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
                        JsBridge.getInstance().sendEventMessage(data.toString());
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
                    ((LogService) ServiceLocator2.getService(LogService.class)).recordKeyValue("sctxDiyNavi", data.toString());
                } catch (Exception ignored) {
                }
            }
        };
        naviService.addParallelRoadListener(parallelRoadListener);
        // Any listener left by an earlier controller for the same orderId is removed before this
        // one is added, so route events are not delivered twice. The cast expects that earlier
        // listener to be a DriveNaviController, and any failure is logged before setup continues.
        try {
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

        ((TtsEngineListener) ServiceLocator2.getService(TtsEngineListener.class)).setListener(networkListener);
        // When waypoints are given, the marker manager draws them and the overlay's own waypoint
        // display is turned off.
        if (wayPoints != null && wayPoints.size() > 0) {
            markerManager.setWayPoints(wayPoints);
            overlayOptions.setWayPointVisible(false);
        }
        // Markers are made non-clickable and layered by vehicle type. This matters only for
        // markers that already exist at this point.
        if (markerManager.getCarMarker() != null) {
            ((Marker) markerManager.getCarMarker()).setClickable(false);
            ((Marker) markerManager.getCarMarker()).setZIndex(mapVehicleType("car"));
        }
        if (markerManager.getStartMarker() != null) {
            markerManager.getStartMarker().setClickable(false);
            markerManager.getStartMarker().setZIndex(mapVehicleType("startEnd"));
            markerManager.getStartMarker().setAnchor((float) startAnchorX, (float) startAnchorY);

            // Transparent endpoints keep the start and end markers but hide them.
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
        if (parkingLatLng != null) {
            drawLineWithIcon(parkingLatLng, tempStartPos, tempStartIcon);
        }
        // The options are set before changeViewMode(0), so the view mode is applied to the
        // configured map helper.
        ajxPage.setOptions(naviView);
        ajxPage.changeViewMode(0);

    }

    public SCTXNaviViewOptions getNaviViewOptions(){
        return naviView.getViewOptions();
    }

    // Route types 0 and 12 are always reported; other types only while retries remain,
    // after which a single delayed upload is scheduled.
    public final void handleRouteEvent(AMapNaviPath path, int routeType) {
        // Types 0 and 12 are always reported with force set to true and never count toward the
        // retry limit.
        if (routeType == 0 || routeType == 12) {
            reportNaviPath(path, routeType, true);
            return;
        }
        // When autoReroute is false, every other route type is dropped without being counted or
        // uploaded.
        if (autoReroute) {
            calcCount += 1;
            // Up to maxRetryCount such events are reported unforced. For example, with
            // yawThreshold 3, the first three are sent and the fourth schedules the delayed
            // upload.
            if (calcCount <= maxRetryCount) {
                reportNaviPath(path, routeType, false);
            } else if (autoRoute) {
                String orderId = getCurrentCity();
                int orderState = getOrderState();
                autoRoute = false;
                // The order id and state are captured now, so the delayed upload uses these values
                // even if they change before it runs. The delay is naviMode * crossCount ms; with
                // naviMode 1 and uploadDelayTime 2, that is 2000 ms.
                handler.postDelayed(() -> uploadRoute(orderId, orderState, routeType), naviMode * crossCount);
            }
        }
    }

    /**
     * A null start or end keeps the previously stored point, but orderProperty is always replaced
     * and notifyOrderCreate always runs.
     */
    public void setRouteLatLng(OrderProperty property, LatLng startPoint, LatLng endPoint) {
        if (startPoint != null) {
            currentLatLng = startPoint;
        }
        if (endPoint != null) {
            destinationPoint = endPoint;
        }
        this.orderProperty = property;
        notifyOrderCreate();
    }

    /**
     * A null start keeps the previous currentLatLng. The destination is the third argument, or the
     * fourth if the third is null, and is unchanged if both are null.
     */
    public void setRouteLatLngs(OrderProperty property, LatLng startPoint, LatLng endPoint, LatLng midPoint) {
        if (startPoint != null) {
            this.currentLatLng = startPoint;
        }
        if (endPoint != null) {
            this.destinationPoint = endPoint;
        } else if (midPoint != null) {
            this.destinationPoint = midPoint;
        }
        this.orderProperty = property;
        notifyOrderCreate();
    }

    /**
     * This must run before any route event, because handleRouteEvent reads maxRetryCount,
     * crossCount and autoReroute from here. It also restarts the retry count and re-arms the
     * single delayed upload.
     */
    public final void resetNaviState() {
        calcCount = 0;
        autoRoute = true;
        naviMode = 1;

        NaviCloudConfig.UploadConfig uploadConfig = NaviCloudConfig.getUploadConfig();
        // The config values are in seconds, and these fields hold milliseconds. For example, 5
        // becomes 5000.
        cameraType = uploadConfig.uploadFailingRouteDelayTime * 1000;
        maxRetryCount = uploadConfig.yawThreshold;
        crossCount = uploadConfig.uploadDelayTime * 1000;
        autoReroute = uploadConfig.isUploadNotCommonYawRoute;
        isAutoZoom = uploadConfig.isUnFirstUpload;
    }

    public final void uploadRouteError(Exception exception) {
        Map<String, String> uploadMap = new ArrayMap<>();
        uploadMap.put("action", "uploadRouteByLog");
        uploadMap.put("orderId", getCurrentCity());
        uploadMap.put("orderState", "" + getOrderState());
        uploadMap.put("msg", "error:" + Log.getStackTraceString(exception));
        Analytics.recordEvent("sdk", "upload_navipath", uploadMap);
    }

    public final JSONObject buildNaviPathJson(AMapNaviPath path, int type) {
        String calcRouteType;
        if (type == 0) {
            calcRouteType = "common";
        } else {
            calcRouteType = "yaw";
        }

        List<NaviLatLng> points = path.getCoordList();
        // Paths with fewer than 5 points are logged and yield null, and reportNaviPath then
        // uploads nothing.
        if (points == null || points.size() < 5) {
            Map<String, String> uploadMap = new ArrayMap<>();
            uploadMap.put("action", "sdk_navipath_error");
            uploadMap.put("orderId", getCurrentCity());
            uploadMap.put("orderState", "" + getOrderState());
            uploadMap.put("source", firstCalcTag);
            uploadMap.put("reason", (points == null) ? "coordList==null" : "coordList.size=" + points.size());
            uploadMap.put("orderSource", orderSource);
            uploadMap.put("calcRouteType", calcRouteType);
            uploadMap.put("actionCode", "111107008");
            ((LogService) ServiceLocator2.getService(LogService.class)).recordParams("sctxNavi", uploadMap);
            return null;
        }
        JSONObject data = new JSONObject();
        StringBuilder pathBuilder = new StringBuilder();
        for (NaviLatLng point : points) {
            // Both coordinates are rounded half-up to 7 decimals from the exact binary value of
            // the double. For example, 116.39748456 becomes 116.3974846.
            double lng = new BigDecimal(point.getLongitude()).setScale(7, BigDecimal.ROUND_HALF_UP).doubleValue();
            double lat = new BigDecimal(point.getLatitude()).setScale(7, BigDecimal.ROUND_HALF_UP).doubleValue();
            // The format is "lng,lat" pairs joined by ';' with no trailing separator, longitude
            // first.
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
            data.put("navigationTime", time);
            // The id is the same millisecond timestamp as navigationTime with "android" appended,
            // so two paths built in the same millisecond get the same id.
            data.put("navigationId", time + "android");
            data.put("retry", 0);
            data.put("orderSource", orderSource);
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
        JSONObject data = buildNaviPathJson(path, type);

        if (data != null) {
            try {
                // The order state is recorded only after openNaviRoute returns normally. Any
                // exception is reported through uploadRouteError and not rethrown.
                openNaviRoute(data, force);
                recordOrderState();
            } catch (Exception e) {
                uploadRouteError(e);
            }
        }
    }

    public final void recordOrderState(){
        // The list is created lazily, keeps each order state once, and keeps the order in which
        // states were first seen.
        if (excludedStates == null) {
            excludedStates = new ArrayList<>();
        }
        if (!excludedStates.contains(getOrderState())) {
            excludedStates.add(getOrderState());
        }
    }

    public final JSONArray buildPathArray() {
        List<LatLng> pathList = markerManager.getPathPoints();
        // This returns null when there are no path points and an empty array when the list is
        // empty.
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

    public void sendRouteInfo(NaviInfo info2) {
        if (info2 == null) {
            return;
        }
        // A null NaviInfo sends nothing. Otherwise a type 1 message is sent to the JS side.
        RouteInfoBuilder routeInfo = RouteInfoBuilder.build(info2, isCancelledState());
        try {
            JSONObject data = new JSONObject();
            data.put("type", 1);
            data.put("data", routeInfo.toJsonObject());
            JsBridge.getInstance().sendMessage(data.toString());
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
    }

    public int getOrderState() {
        return orderState;
    }

    public final void uploadTraceLocations() {
        List<SCTXTraceLocation> traceLocations = HistoryLocationManager.getInstance().getTraceLocations();
        // An empty trace list returns before the marker manager or the JS callback is touched. The
        // list itself must be non-null.
        if (traceLocations.isEmpty()) {
            return;
        }
        markerManager.updateTraceLocations(traceLocations);
        JSONObject data = new JSONObject();
        try {
            data.put("errorCode", 0);
            data.put("locations", JsonUtil.toJson(traceLocations));
            JsFunctionCallback callback = HistoryLocationManager.getInstance().getUploadCallback();
            // The upload callback is optional, but the log record below is written in either case.
            if (callback != null) {
                callback.callback(data.toString());
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("actionCode", "111002003");
            ((LogService) ServiceLocator2.getService(LogService.class)).recordKeyValue("setOrderState", jsonObject.toString());
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
    }
}
