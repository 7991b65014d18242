package unnamed;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CrossOverlay;
import com.amap.api.maps.model.CrossOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.amap.api.navi.ParallelRoadListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviDriveEvent;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviToViaInfo;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.sctx.WayPointInfo;
import com.amap.sctx.driver.overlay.CustomOverlayScene;
import com.amap.sctx.service.interfaces.IAMapNaviService;
import com.autonavi.base.ae.gmap.gloverlay.AVectorCrossAttr;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.common.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriveNaviController extends BaseOrderNavi {
    public JsFunctionCallback routeStateCallback;
    public int intervalCameraType;
    public int retainTime;
    public TrafficHelper trafficHelper;
    public LinearLayout waitInfoLayout;
    public JsFunctionCallback crossCallback;
    public long estimatedTime;
    public int intervalRemainValue;
    public JsFunctionCallback arriveCallback;
    public JsFunctionCallback naviStateCallback;
    public float cameraSpeed;
    public IAMapNaviService naviService;
    public RelativeLayout.LayoutParams layoutParams;
    public List<Marker> wayPointMarkers;
    public RelativeLayout mainLayout;
    public com.valdevia.global.Callback callback;
    public JsFunctionCallback displayCallback;
    public CrossOverlay crossOverlay;
    public int retainDistance;
    public JsFunctionCallback broadcastCallback;
    public List<WayPointInfo> wayPoints;
    public JsFunctionCallback calcRouteCallback;
    public IAjxContext ajxContext;
    public List<Integer> excludedStates;
    public int reasonableSpeed;
    public int endRemainDistance;
    public JsFunctionCallback routeCallback;
    public int intervalAverageSpeed;
    public ParallelRoadListener parallelRoadListener = null;
    public int retryCount = 0;
    public boolean ttsCleared = false;
    public boolean greetingPlayed = false;
    public String calcRouteReason = null;
    public int ttsMode = 0;
    public final HashMap<String, String> startNaviTexts = new HashMap<>();
    public final HashMap<String, String> pendingDepartSounds = new HashMap<>();
    public boolean routeSucceeded = false;
    public boolean etaDetailEnabled = false;
    public boolean intervalSpeedActive = false;
    public boolean overSpeedShown = false;
    public boolean normalSpeedShown = false;
    /**
     * Default value 3.
     */
    public int overSpeedThreshold = 3;
    public boolean intervalOverSpeedShown = false;
    public boolean intervalNormalShown = false;
    /**
     * The default reason used for the first upload.
     */
    public String calcRouteTag = "first_calculate_route";
    public boolean routeChanged = false;
    public int speedState = 0;
    public boolean playSound = true;
    public int naviMode = 1;
    public boolean routeUploadEnabled = true;
    public boolean firstCalculate = true;
    public AVectorCrossAttr crossAttr = new AVectorCrossAttr();
    public DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Runs after the BaseOrderNavi constructor, so context must already be set by then.
     */
    public WindowManager windowManager = (WindowManager) context.getSystemService("window");
    public boolean quietMode = false;
    /**
     * Keys are route coordinates and values are the strings passed to the point-arrive callback.
     * Entries are removed once reported, and all of them are cleared when a route-replace
     * notification (type 20) arrives.
     */
    public Map<LatLng, String> pointNotifyMap = new ArrayMap<>();
    /**
     * The arrival radius in metres. Its default of 0 means no point can ever be reported until it
     * is set.
     */
    public AtomicInteger arriveRadius = new AtomicInteger(0);
    public AtomicLong lastLocationTime = new AtomicLong(0L);
    /**
     * Arrival checks run only while this equals currentPathId.
     */
    public AtomicLong pointPathId = new AtomicLong(0L);
    /**
     * Set from the navi path on every successful route calculation.
     */
    public AtomicLong currentPathId = new AtomicLong(0L);
    public Polyline routePolyline = null;
    public Marker carMarker = null;
    public Polygon areaPolygon = null;
    public BitmapDescriptor markerIcon = null;
    public int cameraDistance = 0;
    public int cameraLimitSpeed = 0;
    public int intervalRemainDistance = 0;
    public int endCameraRemain = 0;
    public int sectionSpeed = 0;
    public int speedTipState = 0;
    public int speedTipType = 0;
    public boolean crossShown = false;
    public boolean laneShown = false;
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
    public NaviInfo displayNaviInfo = null;
    public Bitmap maneuverBitmap = null;
    /**
     * Stays -9999 until the first onManeuverInfoUpdate stores a real icon type.
     */
    public int maneuverIconType = -9999;
    public boolean gpsWeak = false;
    public String crossMode = "0";
    public String laneMode = "0";
    public int mapMode = 1;
    public AMapNaviLocation displayLocation = null;
    public int displayMode = 201;
    public int nextIconType = -9999;
    public DriveNaviListener naviCallbackListener = new DriveNaviListener() {
        @Override
        public void hideCross() {
            // The JS callback is notified before the view update, in the same order as showCross.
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
            DriveNaviController.this.updateCross(null, "0");
        }

        @Override
        public void hideLaneInfo() {
            DriveNaviController.this.updateLaneInfo(null, "0");
        }

        @Override
        public void hideModeCross() {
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
            DriveNaviController.this.updateModelCross(null, "0");
        }

        /**
         * Reports the first pending point that lies within the arrive radius of the current location,
         * at most once per second.
         */
        public final void checkPointArrival(AMapNaviLocation location) {
            try {
                long time = location.getTime();
                if (time - DriveNaviController.getLastLocationTime(DriveNaviController.this).get() < 1000L) {
                    DriveNaviController.getLastLocationTime(DriveNaviController.this).set(time);
                    return;
                }
                // Points are checked only while pointPathId matches currentPathId. Points
                // registered for one route are not matched against a route calculated later. An
                // empty or null map skips the check.
                if (DriveNaviController.getPointNotifyMap(DriveNaviController.this) != null
                        && DriveNaviController.getPointNotifyMap(DriveNaviController.this).size() > 0
                        && DriveNaviController.getPointPathId(DriveNaviController.this).get()
                        == DriveNaviController.getCurrentPathId(DriveNaviController.this).get()) {
                    NaviLatLng coord = location.getCoord();
                    LatLng current = new LatLng(coord.getLatitude(), coord.getLongitude());
                    // pointNotifyMap is an ArrayMap, which iterates in key-hash order rather than
                    // insertion order. When several points are inside the radius, the one reported
                    // first is not necessarily the one added first.
                    Iterator iterator = DriveNaviController.getPointNotifyMap(DriveNaviController.this).entrySet().iterator();
                    Map.Entry entry;
                    // The loop stops at the first entry strictly closer than arriveRadius, and
                    // only if the point-arrive callback is set. If the callback is null, the loop
                    // runs to the end and returns without removing anything, so the points stay
                    // pending. At most one point is reported and removed per location.
                    do {
                        if (!iterator.hasNext()) {
                            return;
                        }
                        entry = (Map.Entry) iterator.next();
                    } while ((int) AMapUtils.calculateLineDistance((LatLng) entry.getKey(), current)
                            >= DriveNaviController.getArriveRadius(DriveNaviController.this).get()
                            || DriveNaviController.getPointArriveCallback(DriveNaviController.this) == null);
                    DriveNaviController.getPointArriveCallback(DriveNaviController.this).callback(entry.getValue());
                    iterator.remove();
                }
            } catch (Exception e) {
                Logger2.logStackTrace(e);
            }
        }

        @Override
        public void onArriveDestination() {
            Map<String, String> map = new ArrayMap<>();
            map.put("action", "Navi.arriveDestination");
            map.put("orderId", DriveNaviController.this.getOrderId());
            map.put("actionCode", "111104002");
            ((LogService) ServiceLocator2.getService(LogService.class)).recordParams("sctxDriverRoute", map);
            DriveNaviController.this.handleArriveDestination();
            NaviEventDispatcher.getInstance().dispatch("onStopNavi", null);
            if (DriveNaviController.isDestroyed(DriveNaviController.this)) {
                return;
            }
            NaviEventDispatcher.getInstance().dispatch("onArriveDestination", null);
            if (DriveNaviController.this.displaySyncEnabled) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("type", 10);
                    JSONObject data = new JSONObject();
                    data.put("value", "1");
                    object.put("data", data);
                    DisplayMessenger.getInstance().sendMessage(object.toString());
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
            ((LogService) ServiceLocator2.getService(LogService.class)).recordParams("sctxNaviService", map);
            try {
                JSONObject object = new JSONObject();
                object.put("code", errorCode);
                object.put("msg", errorDetail);
                object.put("calType", calcRouteType);
                ((LogService) ServiceLocator2.getService(LogService.class)).recordJson("calRouteFailCode", object);
            } catch (JSONException e) {
                Logger2.logStackTrace(e);
            }
            // Failure details are logged before the destroyed check, so they are kept even after
            // teardown. Only the state, the callback and display sync are skipped.
            if (DriveNaviController.isDestroyed(DriveNaviController.this)) {
                return;
            }
            DriveNaviController.setCalcRouteSuccess(DriveNaviController.this, false);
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
                    DisplayMessenger.getInstance().sendMessage(object.toString());
                } catch (JSONException e) {
                    Logger2.logStackTrace(e);
                }
            }
        }

        @Override
        public void onCalculateRouteSuccess(AMapCalcRouteResult result) {
            // currentPathId is updated first. Point-arrival checks then compare against the new
            // route and pause until pointPathId is set to match it.
            AMapNaviPath naviPath = DriveNaviController.getNaviService(DriveNaviController.this).getNaviPath();
            long pathid = naviPath.getPathid();
            DriveNaviController.getCurrentPathId(DriveNaviController.this).set(pathid);
            int calcRouteType = result.getCalcRouteType();
            NaviRouteStats.setCalcRouteType(calcRouteType);
            // Every calculation type except 200 is also written to the behavior log.
            if (calcRouteType != 200) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("type", "" + calcRouteType);
                    object.put("orderId", DriveNaviController.this.getOrderId());
                    object.put("orderState", DriveNaviController.this.getOrderState());
                    BehaviorLogger.log("dri-Navigation", "Calculatetheway", object);
                } catch (JSONException e) {
                    Logger2.logStackTrace(e);
                }
            }
            // The upload reason is chosen in order: first calculation, then a reason already set
            // elsewhere, then one derived from the type. For example, type 3 gives
            // "3_calculate_route". It is reset to null afterwards so the next calculation derives
            // its own.
            if (DriveNaviController.isRouteUploadEnabled(DriveNaviController.this)) {
                if (DriveNaviController.isFirstCalculate(DriveNaviController.this)) {
                    DriveNaviController.setCalcRouteReason(DriveNaviController.this, "first_calculate_route");
                } else if (TextUtils.isEmpty(DriveNaviController.getCalcRouteReason(DriveNaviController.this))) {
                    DriveNaviController.setCalcRouteReason(DriveNaviController.this, calcRouteType + "_calculate_route");
                }
                // The path is uploaded only on the first calculation or after a route change;
                // other successful calculations only update the reason.
                if (DriveNaviController.isFirstCalculate(DriveNaviController.this)
                        || DriveNaviController.isRouteChanged(DriveNaviController.this)) {
                    DriveNaviController.uploadNaviPath(DriveNaviController.this, naviPath, calcRouteType);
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
                ((LogService) ServiceLocator2.getService(LogService.class)).recordJson("calRoute_End", object);
            } catch (JSONException e) {
                Logger2.logStackTrace(e);
            }
            // Logging happens before this check, so results are recorded even after the controller
            // is destroyed. Only the state change and callbacks are skipped.
            if (DriveNaviController.isDestroyed(DriveNaviController.this)) {
                return;
            }
            DriveNaviController.setCalcRouteSuccess(DriveNaviController.this, true);
            if (DriveNaviController.getCalcRouteCallback(DriveNaviController.this) != null) {
                DriveNaviController.getCalcRouteCallback(DriveNaviController.this).callback(Boolean.TRUE);
                try {
                    JSONObject object = new JSONObject();
                    object.put("actionCode", "111110004");
                    JSONObject value = new JSONObject();
                    value.put("isSuccess", true);
                    object.put("value", value);
                    ((LogService) ServiceLocator2.getService(LogService.class)).recordMessage("sctxModule", object.toString());
                } catch (JSONException e) {
                    // Unlike the other JSON blocks, a failure here is rethrown instead of logged.
                    throw new RuntimeException(e);
                }
            }
            if (DriveNaviController.this.displaySyncEnabled) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("type", 3);
                    JSONObject data = new JSONObject();
                    data.put("value", "1");
                    object.put("data", data);
                    DisplayMessenger.getInstance().sendMessage(object.toString());
                } catch (JSONException e) {
                    Logger2.logStackTrace(e);
                }
            }
        }

        @Override
        public void onGetNavigationText(int type, String text, String soundId) {
            // Logged before the destroyed and silent checks, so every text the SDK delivers is
            // recorded, even ones never spoken.
            Map map = new ArrayMap<>();
            map.put("action", "navigationText");
            map.put("orderId", DriveNaviController.this.getOrderId());
            map.put("soundStr", text);
            map.put("soundId", soundId);
            map.put("isInNavi", "" + DriveNaviController.this.isInNavi());
            map.put("isPlaySound", "" + DriveNaviController.isPlaySound(DriveNaviController.this));
            map.put("hasDestroy", "" + DriveNaviController.isDestroyed(DriveNaviController.this));
            map.put("isNaviQuietMode", "" + DriveNaviController.isNaviQuietMode(DriveNaviController.this));
            map.put("DriverRouteManager", "" + DriveNaviController.getDriverRouteManager(DriveNaviController.this));
            Analytics.trackEvent("sdk", "sdk_playTTS", map);
            boolean useSoundId = TtsConfig.isSoundIdEnabled();
            if (text.contains("\u5907\u9009\u8def\u7ebf")) {
                JSONObject object = new JSONObject();
                try {
                    object.put("content", text);
                    object.put("orderId", DriveNaviController.this.getOrderId());
                    object.put("orderState", DriveNaviController.this.getOrderState());
                } catch (JSONException e) {
                    Logger2.logStackTrace(e);
                }
                BehaviorLogger.log("dri-Navigation", "Broadcast", object);
            }
            if (DriveNaviController.isDestroyed(DriveNaviController.this)) {
                return;
            }
            // The silent state is re-read from the "playsound" preference on every text, so a
            // setting change applies to the next text. The value "3" means silent; a missing key
            // reads as "" and is not silent.
            DriveNaviController.getSoundState(DriveNaviController.this)
                    .setSilent("3".equals(DriverSettings.getInstance().getPreferences().getString("playsound", "")));
            if (DriveNaviController.getSoundState(DriveNaviController.this).isSilent()) {
                return;
            }
            BaseOrderNavi base = DriveNaviController.this;
            boolean customWayPoints = base.customWayPointMode;
            if (customWayPoints) {
                ArrayList<WayPointItem> items = base.wayPointItems;
                if (items != null && items.size() > 0) {
                    WayPointItem item = DriveNaviController.this.wayPointItems.get(0);
                    // Replace the generic via point word with the point's own name
                    if (item.hasName && text.contains("\u9014\u7ecf\u70b9")) {
                        text = text.replace("\u9014\u7ecf\u70b9", item.name);
                    }
                }
            }
            // Outside navigation with no navi page showing, text is either spoken directly or
            // parked. The queue clear, greeting, end text and formatting below are all skipped in
            // this path.
            if (!DriveNaviController.this.isInNavi() && !DriveNaviController.this.isNaviShowing()) {
                if (DriveNaviController.isPlaySound(DriveNaviController.this)) {
                    if (!text.contains("\u5f00\u59cb\u5bfc\u822a") && !text.contains("\u51c6\u5907\u51fa\u53d1")
                            && DriveNaviController.getStartNaviTexts(DriveNaviController.this)
                            .get(DriveNaviController.this.getOrderId()) == null) {
                        DriveNaviController.getStartNaviTexts(DriveNaviController.this)
                                .put(DriveNaviController.this.getOrderId(), "\u5f00\u59cb\u5bfc\u822a");
                        text = "\u5f00\u59cb\u5bfc\u822a," + text;
                    }
                    if (useSoundId) {
                        ((TtsService) ServiceLocator2.getService(TtsService.class)).speakWithId(text, soundId);
                    } else {
                        ((TtsService) ServiceLocator2.getService(TtsService.class)).speak(text);
                    }
                } else if (text.contains("\u5f00\u59cb\u5bfc\u822a") || text.contains("\u51c6\u5907\u51fa\u53d1")) {
                    // Any earlier parked sound for this order is removed first, so only the latest
                    // one is kept.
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
                // No start text has been recorded for this order yet. An ordinary text becomes the
                // start text by getting the prefix. A start or depart text instead goes through
                // the pending/hold checks.
                if (DriveNaviController.getStartNaviTexts(DriveNaviController.this).get(DriveNaviController.this.getOrderId()) == null) {
                    if (!text.contains("\u5f00\u59cb\u5bfc\u822a") && !text.contains("\u51c6\u5907\u51fa\u53d1")) {
                        DriveNaviController.getStartNaviTexts(DriveNaviController.this)
                                .put(DriveNaviController.this.getOrderId(), "\u5f00\u59cb\u5bfc\u822a");
                        text = "\u5f00\u59cb\u5bfc\u822a," + text;
                    } else {
                        // A depart or start text is dropped while one is already pending for this
                        // order, so the parked one is not duplicated.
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
                            // The depart text stays parked and unspoken while
                            // shouldHoldDepartSound is true. Otherwise it is both parked and
                            // spoken.
                            if (DriveNaviController.shouldHoldDepartSound(DriveNaviController.this)) {
                                return;
                            }
                        } else if (text.contains("\u5f00\u59cb\u5bfc\u822a")) {
                            // The start text itself is recorded, so later texts for this order
                            // skip the prefix logic.
                            DriveNaviController.getStartNaviTexts(DriveNaviController.this)
                                    .put(DriveNaviController.this.getOrderId(), text);
                        }
                    }
                } else if (text.contains("\u51c6\u5907\u51fa\u53d1")) {
                    // Once a start text exists, a depart text is dropped if it is held or one is
                    // already parked. Otherwise it is parked and also spoken below.
                    if (DriveNaviController.shouldHoldDepartSound(DriveNaviController.this)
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
                // The TTS queue is cleared once, before the first text spoken in navigation mode,
                // so queued speech from before does not play ahead of it. ttsCleared keeps later
                // texts from clearing it again.
                if (!DriveNaviController.isTtsCleared(DriveNaviController.this)) {
                    ((TtsService) ServiceLocator2.getService(TtsService.class)).clear();
                    DriveNaviController.setTtsCleared(DriveNaviController.this, true);
                }
                String speakText = text.replace("\u5f00\u59cb\u5bfc\u822a", "");
                // The greeting is inserted once per order
                if (DriverSettings.getInstance().getGreetingMode() == 1
                        && DriveNaviController.isGreetingEnabled(DriveNaviController.this)
                        && TextUtils.equals(DriveNaviController.getGreetingSwitch(DriveNaviController.this), "true")
                        && 3 != DriveNaviController.this.orderType) {
                    if (speakText.startsWith("\u5f00\u59cb\u5bfc\u822a")) {
                        if (!DriveNaviController.isGreetingPlayed(DriveNaviController.this)) {
                            speakText = speakText.substring(0, speakText.indexOf("\u822a") + 1) + ","
                                    + DriverSettings.getInstance().getGreetingText() + speakText.substring(4);
                            DriveNaviController.setGreetingPlayed(DriveNaviController.this, true);
                        }
                    } else if (speakText.startsWith("\u51c6\u5907\u51fa\u53d1")) {
                        if (!DriveNaviController.isGreetingPlayed(DriveNaviController.this)) {
                            speakText = speakText.substring(0, speakText.indexOf("\u53d1") + 1) + ","
                                    + DriverSettings.getInstance().getGreetingText() + speakText.substring(4);
                            DriveNaviController.setGreetingPlayed(DriveNaviController.this, true);
                        }
                    } else if (!DriveNaviController.isGreetingPlayed(DriveNaviController.this)) {
                        speakText = speakText + DriverSettings.getInstance().getGreetingText();
                        DriveNaviController.setGreetingPlayed(DriveNaviController.this, true);
                    }
                }
                String finalText = speakText.contains("\u5bfc\u822a\u7ed3\u675f") && DriveNaviController.this.endTipEnabled
                        ? speakText + DriverSettings.getInstance().getEndNaviText() : speakText;
                String formattedText = ((TtsService) ServiceLocator2.getService(TtsService.class))
                        .formatText(finalText, DriveNaviController.getTtsMode(DriveNaviController.this));
                // Called after the final text is built and before it is handed to TTS.
                DriveNaviController.onTtsTextBuilt(DriveNaviController.this);
                if (useSoundId) {
                    ((TtsService) ServiceLocator2.getService(TtsService.class)).speakWithId(formattedText, soundId);
                } else {
                    ((TtsService) ServiceLocator2.getService(TtsService.class)).speak(formattedText);
                }
            }
        }

        @Override
        public void onGpsSignalWeak(boolean isWeak) {
            Analytics.trackDebug("sdk", "gps", "gpsWeak: " + isWeak + " cb: " + DriveNaviController.getGpsCallback(DriveNaviController.this)
                    + " has: " + DriveNaviController.isDestroyed(DriveNaviController.this));
            // The GPS state is logged before the destroyed check. It is stored in gpsWeak only
            // while display sync is enabled.
            if (DriveNaviController.isDestroyed(DriveNaviController.this)) {
                return;
            }
            if (DriveNaviController.getGpsCallback(DriveNaviController.this) != null) {
                DriveNaviController.getGpsCallback(DriveNaviController.this).callback(isWeak);
            }
            DriveNaviController controller = DriveNaviController.this;
            if (controller.displaySyncEnabled) {
                controller.gpsWeak = isWeak;
                controller.updateGpsWeak(isWeak);
            }
        }

        @Override
        public void onInitNaviFailure() {
            Map<String, String> map = new ArrayMap<>();
            map.put("action", "initNaviFailure");
            map.put("orderId", DriveNaviController.this.getOrderId());
            Analytics.trackEvent("sdk", "sdk_callback", map);
            // The failure is logged even after teardown; only the dispatch is skipped.
            if (DriveNaviController.isDestroyed(DriveNaviController.this)) {
                return;
            }
            NaviEventDispatcher.getInstance().dispatch("onInitNaviFailure", null);
        }

        @Override
        public void onInitNaviSuccess() {
            if (DriveNaviController.isDestroyed(DriveNaviController.this)) {
                return;
            }
            NaviEventDispatcher.getInstance().dispatch("onInitNaviSuccess", null);
        }

        @Override
        public void onLocationChange(AMapNaviLocation location) {
            // Both the location and naviService must be present. The display location is updated
            // before the arrival check, so sync still happens if that check throws.
            if (location != null && DriveNaviController.getNaviService(DriveNaviController.this) != null) {
                DriveNaviController controller = DriveNaviController.this;
                if (controller.displaySyncEnabled) {
                    controller.displayLocation = location;
                    controller.updateLocation(location);
                }
                checkPointArrival(location);
            }
        }

        @Override
        public void onManeuverInfoUpdate(int iconType, Bitmap iconBitmap) {
            DriveNaviController controller = DriveNaviController.this;
            controller.maneuverIconType = iconType;
            controller.maneuverBitmap = iconBitmap;
            controller.updateManeuver(iconType, iconBitmap);
        }

        @Override
        public void onNaviInfoUpdate(NaviInfo naviInfo) {
            if (naviInfo == null) {
                return;
            }
            // Remaining distance and time are stored before anything else. They are updated even
            // when the ETA callback is missing or the JSON below fails.
            DriveNaviController.setRetainDistance(DriveNaviController.this, naviInfo.getPathRetainDistance());
            DriveNaviController.setRetainTime(DriveNaviController.this, naviInfo.getPathRetainTime());
            DriveNaviController.setLastNaviInfo(DriveNaviController.this, naviInfo);
            NaviRouteStats.setRetainInfo((int) DriveNaviController.getRetainDistance(DriveNaviController.this),
                    (int) DriveNaviController.getRetainTime(DriveNaviController.this));
            JSONArray array = null;
            // Via-point info is built only when customWayPointMode is off. Each via index is
            // looked up in getViaPoints, and any exception in that lookup is swallowed here,
            // leaving array null. In that case no normalWayPoint is sent for this update.
            try {
                if (!DriveNaviController.this.customWayPointMode) {
                    AMapNaviToViaInfo[] toViaInfo = naviInfo.getToViaInfo();
                    if (toViaInfo != null && toViaInfo.length > 0) {
                        JSONArray viaArray = new JSONArray();
                        for (AMapNaviToViaInfo viaInfo : toViaInfo) {
                            int distance = viaInfo.getDistance();
                            int time = viaInfo.getTime();
                            int viaIndex = viaInfo.getViaIndex();
                            JSONObject object = DriveNaviController.getViaPoints(DriveNaviController.this).optJSONObject(viaIndex);
                            // optDouble yields NaN for a missing coordinate. JSONObject.put
                            // rejects NaN, so an entry missing its latitude is added as an empty
                            // object without distance or time.
                            Double latitude = object.optDouble("latitude");
                            Double longitude = object.optDouble("longitude");
                            JSONObject object1 = new JSONObject();
                            try {
                                object1.put("viaLatitude", latitude);
                                object1.put("viaLongitude", longitude);
                                object1.put("viaDistance", distance);
                                object1.put("viaTime", time);
                            } catch (JSONException e) {
                                Logger2.logStackTrace(e);
                            }
                            viaArray.put(object1);
                        }
                        array = viaArray;
                    }
                }
            } catch (Exception e) {}
            if (DriveNaviController.getEtaCallback(DriveNaviController.this) != null) {
                JSONObject object = new JSONObject();
                try {
                    object.put("orderId", DriveNaviController.this.getOrderId());
                    object.put("remainingDistance", naviInfo.getPathRetainDistance());
                    object.put("estimatedTime", naviInfo.getPathRetainTime());
                    // normalWayPoint is included only when at least one via entry was built.
                    if (array != null && array.length() > 0) {
                        object.put("normalWayPoint", array);
                    }
                    // appendEtaDetail adds to the same object before it is sent, so it runs only
                    // while etaDetailEnabled is set.
                    if (DriveNaviController.isEtaDetailEnabled(DriveNaviController.this)) {
                        DriveNaviController.appendEtaDetail(DriveNaviController.this, naviInfo, object);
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
                    Analytics.trackDebug("sdk", "sctxNavi", object.toString());
                } catch (Exception e) {
                    Logger2.logStackTrace(e);
                }
            }
            // The latest NaviInfo is kept for display sync only when syncing is enabled.
            DriveNaviController controller = DriveNaviController.this;
            if (controller.displaySyncEnabled) {
                controller.displayNaviInfo = naviInfo;
                controller.updateNaviInfo(naviInfo);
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
                Analytics.trackDebug("sdk", "sdk_onNaviRouteNotify", object.toString());
            } catch (Exception e) {
                Logger2.logStackTrace(e);
            }
            // Notify type 20 clears all pending arrival points and uploads the current path with
            // type 20. Both happen before the destroyed check, so they run even after teardown.
            boolean routeReplaced = 20 == data.getNotifyType();
            if (routeReplaced && DriveNaviController.getPointNotifyMap(DriveNaviController.this) != null) {
                DriveNaviController.getPointNotifyMap(DriveNaviController.this).clear();
            }
            if (routeReplaced) {
                DriveNaviController controller = DriveNaviController.this;
                DriveNaviController.uploadNaviPath(controller, DriveNaviController.getNaviService(controller).getNaviPath(), 20);
            }
            if (DriveNaviController.isDestroyed(DriveNaviController.this)) {
                return;
            }
            if (DriveNaviController.getRouteEventCallback(DriveNaviController.this) != null) {
                JSONObject object = new JSONObject();
                try {
                    JSONObject object1 = new JSONObject();
                    object1.put("isSuccess", data.isSuccess());
                    object1.put("routeStatus", data.getNotifyType());
                    object1.put("distance", data.getDistance());
                    object1.put("lon", data.getLongitude());
                    object1.put("lat", data.getLatitude());
                    object1.put("roadName", data.getRoadName());
                    object1.put("reason", data.getReason());
                    object1.put("subTitle", data.getSubTitle());
                    object.put("callbackType", "2");
                    object.put("data", object1);
                    DriveNaviController.getRouteEventCallback(DriveNaviController.this).callback(object.toString());
                } catch (Exception e) {
                    Logger2.logStackTrace(e);
                }
            }
        }

        @Override
        public void onPlayRing(int type) {
            try {
                JSONObject object = new JSONObject();
                object.put("type", 15);
                JSONObject data = new JSONObject();
                data.put("value", String.valueOf(type));
                object.put("data", data);
                DisplayMessenger.getInstance().sendMessage(object.toString());
            } catch (JSONException e) {
                Logger2.logStackTrace(e);
            }
        }

        @Override
        public void onReCalculateRouteForTrafficJam() {
            try {
                JSONObject object = new JSONObject();
                object.put("source", "driveManager.trafficJam");
                object.put("order_id", DriveNaviController.this.getOrderId());
                // The traffic-jam recalculation only notifies Ajx and analytics. Unlike yaw, it
                // dispatches no local event.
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
            try {
                JSONObject object = new JSONObject();
                object.put("source", "driveManager.Yaw");
                object.put("order_id", DriveNaviController.this.getOrderId());
                Ajx.getInstance().postModuleMessageToAjx("NaviNeedRecalculate", object.toString());
                // Yaw also dispatches a local event that traffic-jam recalculation does not.
                NaviEventDispatcher.getInstance().dispatch("RecalculateRouteForYaw", null);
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
            // The callback fires even if building the event JSON failed partway, in which case it
            // gets a partial or empty object.
            if (DriveNaviController.getRouteEventCallback(DriveNaviController.this) != null && event != null) {
                JSONObject object = new JSONObject();
                try {
                    JSONObject object1 = new JSONObject();
                    object1.put("eventType", event.getEventType().getValue());
                    object1.put("eventStartTime", event.getEventStartTime());
                    object1.put("eventEndTime", event.getEventEndTime());
                    object1.put("eventLatitude", event.getEventLatitude());
                    object1.put("eventLongitude", event.getEventLongitude());
                    object1.put("eventLevel", event.getEventLevel());
                    object1.put("eventMaxSpeed", event.getEventMaxSpeed());
                    object1.put("eventMaxAcc", event.getEventMaxAcc());
                    object.put("callbackType", "3");
                    object.put("data", object1);
                } catch (JSONException e) {
                    Logger2.logStackTrace(e);
                }
                DriveNaviController.getRouteEventCallback(DriveNaviController.this).callback(object.toString());
                try {
                    JSONObject object1 = new JSONObject();
                    object1.put("actionCode", "111106004");
                    ((LogService) ServiceLocator2.getService(LogService.class)).recordMessage("sctxNaviService", object1.toString());
                } catch (Exception e) {}
            }
        }

        @Override
        public void showCross(AMapNaviCross cross) {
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
            DriveNaviController.this.updateCross(cross, "1");
        }

        @Override
        public void showLaneInfo(AMapLaneInfo info) {
            DriveNaviController.this.updateLaneInfo(info, "1");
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
            if (controller.displaySyncEnabled) {
                try {
                    // Any previous cross overlay is removed before a new one is added, so only one
                    // is kept on the map.
                    if (DriveNaviController.getCrossOverlay(controller) != null) {
                        DriveNaviController.getCrossOverlay(DriveNaviController.this).remove();
                    }
                    DriveNaviController current = DriveNaviController.this;
                    DriveNaviController.setCrossOverlay(current,
                            DriveNaviController.getMapHolder(current).getMapView().getMap()
                            .addCrossOverlay(new CrossOverlayOptions().setAttribute(DriveNaviController.getCrossAttr(DriveNaviController.this))
                            .setRes(BitmapFactory.decodeResource(DriveNaviController.this.context.getResources(),
                            R.drawable.amap_navi_vector3d_arrow_in))));
                    // Image mode and data are set after the listener target exists. The picture
                    // comes from getPicBuf1 only.
                    DriveNaviController.getCrossOverlay(DriveNaviController.this).setImageMode(true);
                    DriveNaviController.getCrossOverlay(DriveNaviController.this).setData(cross.getPicBuf1());
                    DriveNaviController.getCrossOverlay(DriveNaviController.this)
                            .setGenerateCrossImageListener(new CrossOverlay.GenerateCrossImageListener() {
                        @Override
                        public void onGenerateComplete(Bitmap bitmap, int result) {
                            // The model-cross image is pushed only when generation succeeded
                            // (result 0) and a cross image view exists; other results are dropped.
                            if (DriveNaviController.getCrossImageView(DriveNaviController.this) != null && result == 0) {
                                DriveNaviController.this.updateModelCross(bitmap, "1");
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
            // Camera speed tips are suppressed while an interval-speed section is active, so the
            // two tips do not fight over the same view. Only camera types 0 and 10 are handled.
            if (controller.cameraTipEnabled && !DriveNaviController.isIntervalSpeedActive(controller) && infos != null && infos.length > 0) {
                for (AMapNaviCameraInfo info : infos) {
                    int cameraDistance = info.getCameraDistance();
                    int cameraSpeed = info.getCameraSpeed();
                    int cameraType = info.getCameraType();
                    if (cameraType == 0 || cameraType == 10) {
                        DriveNaviController.setCameraSpeed(DriveNaviController.this, cameraSpeed);
                        // A missing speed view ends the whole method, not just this camera, so
                        // later cameras in the array are skipped too.
                        if (SpeedTipManager.getInstance().getSpeedView() == null) {
                            return;
                        }
                        TextView textView = SpeedTipManager.getInstance().getSpeedView().getmTextView();
                        View circleView = SpeedTipManager.getInstance().getSpeedView().getmCircleView();
                        // The compare uses the controller's current speed and camera limit, not
                        // the values read from info. setCameraSpeed runs first, so the limit can
                        // reflect this camera.
                        if (DriveNaviController.getCurrentSpeed(DriveNaviController.this)
                                > DriveNaviController.getCameraSpeedLimit(DriveNaviController.this)) {
                            // The over-speed time is refreshed on every over-limit update. The
                            // warning style is applied only within 500 m and only once until a
                            // normal update clears overSpeedShown.
                            DriveNaviController.setOverSpeedTime(DriveNaviController.this, System.currentTimeMillis());
                            if (cameraDistance <= 500 && !DriveNaviController.isOverSpeedShown(DriveNaviController.this)) {
                                textView.setTextColor(Color.parseColor(SpeedTipManager.getInstance().getWarnTextColor()));
                                textView.setBackground(SpeedTipManager.getInstance()
                                        .createCircleDrawable(DriveNaviController.this.activityContext,
                                        SpeedTipManager.getInstance().getWarnCircleColor()));
                                // 0 is View.VISIBLE and 8 is View.GONE; the same values are used
                                // throughout the speed tip code.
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
                                    DisplayMessenger.getInstance().sendMessage(object.toString());
                                } catch (JSONException e) {
                                    Logger2.logStackTrace(e);
                                }
                            }
                        } else if (!DriveNaviController.isNormalSpeedShown(DriveNaviController.this)) {
                            textView.setTextColor(Color.parseColor(SpeedTipManager.getInstance().getNormalTextColor()));
                            textView.setBackground(SpeedTipManager.getInstance()
                                    .createCircleDrawable(DriveNaviController.this.activityContext,
                                    SpeedTipManager.getInstance().getNormalCircleColor()));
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
                                DisplayMessenger.getInstance().sendMessage(object.toString());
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
            if (!controller.cameraTipEnabled) {
                return;
            }
            // Status 0 is ignored entirely. Any other status first stores the start and end camera
            // data, and status 1 does nothing beyond that.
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
                    // Interval mode starts only for camera type 8 with a positive average speed.
                    // intervalSpeedActive is set before the view check, so point camera tips stay
                    // suppressed even without a speed view.
                    if (DriveNaviController.getIntervalCameraType(DriveNaviController.this) == 8
                            && DriveNaviController.getIntervalAverageSpeed(DriveNaviController.this) > 0) {
                        DriveNaviController.setIntervalSpeedActive(DriveNaviController.this, true);
                        if (SpeedTipManager.getInstance().getSpeedView() == null) {
                            return;
                        }
                        // The warn and normal styles switch once per transition, guarded by the
                        // pair of shown flags. A speed equal to the reasonable speed counts as
                        // normal.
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
                            RelativeLayout roundRectLayout = SpeedTipManager.getInstance().getSpeedView().getmRoundRectLayout();
                            RelativeLayout animationLayout = SpeedTipManager.getInstance().getSpeedView().getAnimationLayout();
                            roundRectLayout.setAlpha(1.0F);
                            animationLayout.setAlpha(1.0F);
                            roundRectLayout.setBackgroundColor(Color.parseColor(SpeedTipManager.getInstance().getWarnBackgroundColor()));
                            animationLayout.setBackgroundColor(Color.parseColor(SpeedTipManager.getInstance().getWarnBackgroundColor()));
                            textView.setTextColor(Color.parseColor(SpeedTipManager.getInstance().getWarnTextColor()));
                            if (DriveNaviController.getIntervalRemainDistance(DriveNaviController.this) >= 1000) {
                                sectionResidueDistanceText.setText("\u5269\u4f59\u516c\u91cc");
                            } else {
                                sectionResidueDistanceText.setText("\u5269\u4f59\u7c73");
                            }
                            textView.setText(String.valueOf(DriveNaviController.getIntervalAverageSpeed(DriveNaviController.this)));
                            textView.setPadding(0, (int) DimensionUtils.standardUnitToPixelPrecise(20.0F), 0, 0);
                            textView.setBackground(SpeedTipManager.getInstance()
                                    .createCircleDrawable(DriveNaviController.this.activityContext,
                                    SpeedTipManager.getInstance().getSectionWarnCircleColor()));
                            // The section layout is shown with animation only when it is currently
                            // gone, so repeated warnings do not restart it.
                            if (roundRectLayout.getVisibility() == 8) {
                                SpeedTipManager.getInstance().getSpeedView().getSectionParentLayout().setVisibility(0);
                                SpeedTipManager.getInstance()
                                        .showSectionLayout(roundRectLayout, SpeedTipManager.getInstance().getAnimationDuration(), animationLayout);
                            }
                            // The pulse animation starts only if the layout is gone and no section
                            // animation is running.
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
                                DisplayMessenger.getInstance().sendMessage(object.toString());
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
                            // This turns off the circle used by point camera tips; status 3 turns
                            // it back on.
                            SpeedTipManager.getInstance().setCircleEnabled(false);
                            TextView textView = SpeedTipManager.getInstance().getSpeedView().getmTextView();
                            TextView sectionResidueDistanceText = SpeedTipManager.getInstance().getSpeedView()
                                    .getSectionResidueDistanceText();
                            RelativeLayout animationLayout = SpeedTipManager.getInstance().getSpeedView().getAnimationLayout();
                            RelativeLayout roundRectLayout = SpeedTipManager.getInstance().getSpeedView().getmRoundRectLayout();
                            roundRectLayout.setAlpha(0.8F);
                            roundRectLayout.setBackgroundColor(Color.parseColor(SpeedTipManager.getInstance().getNormalBackgroundColor()));
                            animationLayout.setBackgroundColor(Color.parseColor(SpeedTipManager.getInstance().getNormalBackgroundColor()));
                            textView.setTextColor(Color.parseColor(SpeedTipManager.getInstance().getNormalTextColor()));
                            textView.setPadding(0, (int) DimensionUtils.standardUnitToPixelPrecise(20.0F), 0, 0);
                            if (DriveNaviController.getIntervalRemainDistance(DriveNaviController.this) >= 1000) {
                                sectionResidueDistanceText.setText("\u5269\u4f59\u516c\u91cc");
                            } else {
                                sectionResidueDistanceText.setText("\u5269\u4f59\u7c73");
                            }
                            textView.setText(String.valueOf(DriveNaviController.getIntervalAverageSpeed(DriveNaviController.this)));
                            textView.setBackground(SpeedTipManager.getInstance()
                                    .createCircleDrawable(DriveNaviController.this.activityContext,
                                    SpeedTipManager.getInstance().getSectionNormalCircleColor()));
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
                                DisplayMessenger.getInstance().sendMessage(object.toString());
                            } catch (JSONException e) {
                                Logger2.logStackTrace(e);
                            }
                        }
                        // These values are refreshed on every status 2 update, even when no style
                        // transition happened above. The value shown comes from endRemainDistance,
                        // while the label choice uses intervalRemainDistance.
                        SpeedTipManager.getInstance().getSpeedView().getmTextView()
                                .setText(String.valueOf(DriveNaviController.getIntervalAverageSpeed(DriveNaviController.this)));
                        SpeedTipManager.getInstance().getSpeedView().getSectionResidueDistanceTip()
                                .setText(DistanceFormatter.format(DriveNaviController.getEndRemainDistance(DriveNaviController.this)));
                        if (DriveNaviController.getIntervalRemainDistance(DriveNaviController.this) >= 1000) {
                            // The text is compared before setting, so setText runs only when the
                            // label actually changes.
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
                    // All speed-tip flags and the over-speed time are reset before the view check,
                    // so the next section or camera starts fresh even if the view is gone.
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
                    // The padding goes back to bottom-only, replacing the top padding that
                    // interval mode set.
                    textView.setPadding(0, 0, 0, (int) DimensionUtils.standardUnitToPixelPrecise(10.0F));
                    textView.setTextColor(Color.parseColor(SpeedTipManager.getInstance().getNormalTextColor()));
                    textView.setBackground(SpeedTipManager.getInstance()
                            .createCircleDrawable(DriveNaviController.this.activityContext,
                            SpeedTipManager.getInstance().getNormalCircleColor()));
                    RelativeLayout roundRectLayout = SpeedTipManager.getInstance().getSpeedView().getmRoundRectLayout();
                    if (roundRectLayout.getVisibility() == 0) {
                        SpeedTipManager.getInstance().hideSectionLayout(roundRectLayout, SpeedTipManager.getInstance().getAnimationDuration());
                    }
                    RelativeLayout animationLayout = SpeedTipManager.getInstance().getSpeedView().getAnimationLayout();
                    if (animationLayout.getVisibility() == 0) {
                        animationLayout.setVisibility(8);
                    }
                    // The animation is cleared even when the layout was already gone, so no pulse
                    // is left running.
                    animationLayout.clearAnimation();
                    try {
                        DriveNaviController.setSpeedState(DriveNaviController.this, 0);
                        JSONObject object = new JSONObject();
                        object.put("type", 14);
                        JSONObject data = new JSONObject();
                        data.put("value", "0");
                        object.put("data", data);
                        DisplayMessenger.getInstance().sendMessage(object.toString());
                    } catch (JSONException e) {
                        Logger2.logStackTrace(e);
                    }
                }
            }
        }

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
}
