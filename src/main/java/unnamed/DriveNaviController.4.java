package unnamed;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CrossOverlay;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.amap.api.navi.ParallelRoadListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.sctx.WayPointInfo;
import com.amap.sctx.service.interfaces.IAMapNaviService;
import com.autonavi.base.ae.gmap.gloverlay.AVectorCrossAttr;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import org.json.JSONException;
import org.json.JSONObject;

public class DriveNaviController extends BaseOrderNavi {
    public NaviViewWrapper naviViewWrapper;
    public View overlayView;
    public JsFunctionCallback routeCallback;
    public LinearLayout waitInfoLayout;
    public JsFunctionCallback naviInfoCallback;
    public long lastUploadTime;
    public int lastMapType;
    public JsFunctionCallback laneCallback;
    public JsFunctionCallback crossCallback;
    public float zoomLevel;
    public IAMapNaviService naviService;
    public RelativeLayout.LayoutParams containerLayoutParams;
    public List<Marker> wayPointMarkers;
    public RelativeLayout naviContainer;
    public com.valdevia.global.Callback callback;
    public JsFunctionCallback arriveCallback;
    public CrossOverlay crossOverlay;
    public OverlayHelper overlayHelper;
    public int naviMode;
    public JsFunctionCallback statusCallback;
    public List<WayPointInfo> wayPoints;
    public JsFunctionCallback calcRouteCallback;
    public IAjxContext ajxContext;
    public List<Integer> routeIds;
    public int calcCount;
    public int retryCount;
    public JsFunctionCallback trafficCallback;
    public int routeIndex;
    public String naviPathKey;
    public String naviPathTag;
    public ParallelRoadListener parallelRoadListener = null;
    public int mapStyle = 0;
    public boolean playSound = false;
    public String lastErrorMessage = null;
    public int calcRetryCount = 0;
    /**
     * Keyed by order type. A present key means the start voice for that order has already been
     * handled.
     */
    public final HashMap<String, String> passengerTexts = new HashMap<>();
    /**
     * Keyed by order type. Each value is a JSON string that playRouteVoice reads "soundStr" and
     * "soundId" from.
     */
    public final HashMap<String, String> endIcons = new HashMap<>();
    public boolean startVoicePlayed = false;
    public boolean naviStarted = false;
    public boolean destroyed = false;
    public boolean quietMode = false;
    public boolean exitedPage = false;
    public int maxRetry = 3;
    public boolean hasPlayed = false;
    public boolean firstRouteDone = false;
    public String firstCalcTag = "first_calculate_route";
    public boolean cameraShown = false;
    public int calcTimes = 0;
    public int viewMode = 1;
    public boolean autoReroute = true;
    public boolean autoZoom = true;
    public AVectorCrossAttr crossAttr = new AVectorCrossAttr();
    public DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Field initializers run after the superclass constructor, so context must already be set by
     * BaseOrderNavi at this point.
     */
    public WindowManager windowManager = (WindowManager) context.getSystemService("window");
    public boolean crossVisible = false;
    public Map<LatLng, String> cameraIconMap = new ArrayMap<>();
    public AtomicInteger orderCounter = new AtomicInteger(0);
    public AtomicLong calcSeq = new AtomicLong(0L);
    public AtomicLong calcTime = new AtomicLong(0L);
    public AtomicLong lastCalcTime = new AtomicLong(0L);
    public Polyline routePolyline = null;
    public Polygon routePolygon = null;
    public BitmapDescriptor routeIcon = null;
    public int cameraZoomLevel = 0;
    public int annotationIndex = 0;
    public int lastSegment = 0;
    public int passedCount = 0;
    public int lineWidth = 0;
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
    public boolean cameraMoving = false;
    public NaviInfo lastNaviInfo = null;
    public Bitmap crossBitmap = null;
    public int lastRemain = -9999;
    public boolean gpsSignalWeak = false;
    public AMapLaneInfo laneInfo = null;
    public String laneType = "0";
    public AMapNaviCross naviCross = null;
    public String crossType = "0";
    /**
     * The listener and handler receive this controller while the remaining field initializers and
     * the constructor body have not yet run.
     */
    public DriveNaviListener naviListener = new DriveNaviListener(this);
    public NaviHandler handler = new NaviHandler(this);
    public View floatingView = null;
    public RelativeLayout mainLayout = null;

    /**
     * These static setters return the value they assign, so callers can use an assignment as an
     * expression.
     */
    public static boolean setRunning(DriveNaviController controller, boolean running) {
        controller.running = running;
        return running;
    }

    public static boolean isRunning(DriveNaviController controller) {
        return controller.running;
    }

    public static boolean callIsNaviReady(DriveNaviController controller) {
        return controller.isNaviReady();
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

    public static void callHandleNaviPath(DriveNaviController controller, AMapNaviPath path, int i) {
        controller.handleNaviPath(path, i);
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
     * This is a post-increment, so it returns the index before the increase. Starting from 0, the
     * first call returns 0 and leaves routeIndex at 1.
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

    public static JsFunctionCallback getRouteCallback(DriveNaviController controller) {
        return controller.routeCallback;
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

    public static boolean callIsRouteReady(DriveNaviController controller) {
        return controller.isRouteReady();
    }

    public static boolean setActive(DriveNaviController controller, boolean active) {
        controller.active = active;
        return active;
    }

    public static boolean isQuietMode(DriveNaviController controller) {
        return controller.quietMode;
    }

    public static void callFillNaviInfo(DriveNaviController controller, NaviInfo info, JSONObject object) throws JSONException {
        controller.fillNaviInfo(info, object);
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

    public static OverlayHelper getOverlayHelper(DriveNaviController controller) {
        return controller.overlayHelper;
    }

    public static boolean callIsServiceReady(DriveNaviController controller) {
        return controller.isServiceReady();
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

    private void resetNaviEngine() {
        // View mode 1 matches the initial value of viewMode.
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
        String key = getOrderType();
        if (!this.passengerTexts.containsKey(key) && this.endIcons.containsKey(key)) {
            if (!this.startVoicePlayed) {
                String json = this.endIcons.get(key);
                // An empty or missing JSON returns before the order is marked in passengerTexts,
                // so a later call can still play the voice once the entry is filled.
                if (TextUtils.isEmpty(json)) {
                    return;
                }
                this.mapVisible = true;
                ((PlayerControl) ServiceLocator.getService(PlayerControl.class)).clear();
                String soundStr = "";
                try {
                    JSONObject object = new JSONObject(json);
                    soundStr = object.optString("soundStr");
                    soundId = object.optString("soundId");
                } catch (JSONException e) {
                    Logger.e(e);
                }
                // The safety notice is added only when all of these hold: the switch is 1, the
                // camera is moving, auto-navi reports "true", naviScene is not 3, and soundStr is
                // not empty. If the JSON could not be parsed, soundStr stays empty and nothing is
                // added.
                if (!TextUtils.isEmpty(soundStr) && RouteOrderStore.getInstance().getSafetyTtsSwitch() == 1 && cameraMoving
                        && TextUtils.equals(getDriverAutoNavi(), "true") && 3 != naviScene) {
                    if (soundStr.startsWith("开始导航")) {
                        // Both known prefixes are four characters, and the matched character is at
                        // index 3. indexOf(...) + 1 and substring(4) therefore cut at the same
                        // point. For example, "开始导航XYZ" becomes "开始导航" + "," + notice + "XYZ". If
                        // either prefix changes length, both cut points must change with it.
                        soundStr = soundStr.substring(0, soundStr.indexOf("航") + 1) + "," + RouteOrderStore.getInstance().getSafetyTtsContent()
                                + soundStr.substring(4);
                    } else if (soundStr.startsWith("准备出发")) {
                        soundStr = soundStr.substring(0, soundStr.indexOf("发") + 1) + "," + RouteOrderStore.getInstance().getSafetyTtsContent()
                                + soundStr.substring(4);
                    } else {
                        // With any other opening, the notice goes at the end with no separator.
                        soundStr = soundStr + RouteOrderStore.getInstance().getSafetyTtsContent();
                    }
                }
                this.hasPlayed = true;
                // In queue mode the text becomes the player's header together with soundId.
                // Otherwise it is loaded directly and soundId is not used.
                if (audioInQueue) {
                    ((PlayerControl) ServiceLocator.getService(PlayerControl.class)).setHeader(soundStr, soundId);
                } else {
                    ((PlayerControl) ServiceLocator.getService(PlayerControl.class)).load(soundStr);
                }
                this.startVoicePlayed = true;
            }
            // This runs even when startVoicePlayed is already true. A second order type is then
            // marked as handled without playing anything, because startVoicePlayed is never reset
            // in this class.
            this.passengerTexts.put(key, "开始导航");
        }
    }

    public static void callUpdateNaviState(DriveNaviController controller, int i) {
        controller.updateNaviState(i);
    }

    public static RelativeLayout getNaviContainer(DriveNaviController controller) {
        return controller.naviContainer;
    }

    // Uploads the current navigation path when it still belongs to the given order and state.
    private void uploadRoute(String cityCode, int routeId, int mode) {
        // The path is uploaded only if the order type still matches cityCode and the order state
        // still equals routeId. A call made for an order that has since changed does nothing.
        if (getOrderType().equals(cityCode) && getOrderState() == routeId) {
            IAMapNaviService naviService = this.naviService;
            if (naviService != null) {
                // A null JSON from buildNaviPathJson skips the upload silently. No report is sent
                // and recordOrderState is not called.
                JSONObject route = buildNaviPathJson(naviService.getNaviPath(), mode);
                if (route != null) {
                    try {
                        RouteRequester.request("open_sdk_route", "navipath", route, new ResponseCallback() {
                            public JSONObject routeJson;

                            {
                                routeJson = route;
                            }

                            @Override
                            public void onResponse(int code, String data, String extra) {
                                DriveNaviController controller = DriveNaviController.this;
                                boolean success = true;
                                // The overview flag and the next route id are updated on every
                                // response, whether it succeeds or fails.
                                DriveNaviController.setOverviewShown(controller, true);
                                DriveNaviController.nextRouteId(DriveNaviController.this);
                                // A non-200 status sends only the failure report. No state event
                                // is sent in that case.
                                if (code != 200) {
                                    Map<String, String> params = new ArrayMap<>();
                                    params.put("action", "uploadRouteFail");
                                    params.put("routePath", routeJson.toString());
                                    AutoMapUtils.reportByType("sdk", "sdk_calc_route_upload_fail", params);
                                } else {
                                    try {
                                        // Success is cleared only when data is non-empty and its
                                        // "code" field is not 1. Empty data, or data that fails to
                                        // parse, still counts as success.
                                        if (!TextUtils.isEmpty(data) && new JSONObject(data).getInt("code") != 1) {
                                            success = false;
                                        }
                                    } catch (Exception e) {
                                        Logger.e(e);
                                    }
                                    DriveNaviController.sendStateEvent(DriveNaviController.this, success, data, routeJson);
                                }
                            }
                        });
                        // This runs right after the request is queued, before any response
                        // arrives. It does not depend on whether the upload succeeds.
                        recordOrderState();
                    } catch (Exception e) {
                        // An exception from queuing the request or from recordOrderState is routed
                        // here, and the response callback is then never relied on.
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

    public static void callRefreshNaviView(DriveNaviController controller) {
        controller.refreshNaviView();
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
        // Leaving mode 3 turns quiet mode off but does not restore the speech that was cleared.
        if (mode == 3) {
            quietMode = true;
            ((PlayerControl) ServiceLocator.getService(PlayerControl.class)).clear();
        } else {
            quietMode = false;
        }
        // The report is sent on every mode change, including when quietMode does not change.
        Map map = new ArrayMap<>();
        map.put("action", "onBroadcastModeChanged");
        map.put("mode", "" + mode);
        map.put("isNaviQuietMode", "" + quietMode);
        map.put("isInNavi", "" + isInNavi());
        map.put("isPlaySound", "" + playSound);
        AutoMapUtils.reportByType("sdk", "sdk_playTTS", map);
    }

    public void playStartVoice() {
        // The voice is built and played on the handler's thread, not the caller's. Any state
        // changed after this call may already be visible when it runs.
        handler.post(() -> playRouteVoice());
    }

    public void clearStartVoice() {
        // With its endIcons entry removed, this order type fails the check in playRouteVoice until
        // the entry is added again.
        endIcons.remove(getOrderType());
        quietMode = false;
        SoundModeManager.getInstance().setMode("none");
    }
}
