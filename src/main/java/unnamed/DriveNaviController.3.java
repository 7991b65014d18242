package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.RelativeLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.util.PathUtils;
import com.autonavi.minimap.ajx3.widget.AjxView;
import com.autonavi.minimap.common.R;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.ajx3.views.AmapAjxView;
import com.valdevia.global.AMapAppGlobal;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriveNaviController extends BaseOrderNavi {
    public static DriveNaviController instance;
    /**
     * The single source of truth for the shared controller. The plain instance field above only
     * mirrors it.
     */
    public static final AtomicReference<DriveNaviController> instanceRef = new AtomicReference<>();
    public int naviState;
    public NaviViewConfig viewOptions;
    public NaviViewWrapper naviView;
    public View middleView;
    public RelativeLayout.LayoutParams layoutParams;
    public NaviInfo naviInfo;
    public JsFunctionCallback calcRouteCallback;
    public int statusCode;
    public int naviCode;
    public NaviRouteOverlay routeOverlay;
    public JsFunctionCallback showModeCallback;
    public long startTime;
    public JsFunctionCallback naviStateCallback;
    public com.valdevia.global.Callback callback;
    public JsFunctionCallback broadcastCallback;
    public JsFunctionCallback routeCallback;
    public IAjxContext ajxContext;
    public JsFunctionCallback calcCallback;
    public String naviPageConfig;
    public String naviParam;
    public LatLng endPoint = null;
    public int naviType = 0;
    public boolean muted = false;
    public int mapMode = 0;
    public final HashMap<String, String> endIcons = new HashMap<>();
    public boolean started = false;
    public boolean networkLost = false;
    public boolean resumed = false;
    public boolean paused = false;
    public boolean calculating = false;
    public boolean autoRoute = true;
    public int requestSeq = 1;
    /**
     * Atomic so the last calculation time can be read and updated from threads other than the one
     * that set it.
     */
    public AtomicLong lastCalcTime = new AtomicLong(0L);
    public Marker bubbleMarker = null;
    public int lineWidth = 0;
    public int annotationIndex = 0;
    public boolean hasCountDownNetwork = false;
    public boolean destroyed = false;
    public long lastUpdateTime = 0L;
    public int lastIconType = -1;
    public boolean arrived = false;
    public boolean gpsWeak = false;
    public boolean crossVisible = false;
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
    public NetworkListener networkListener = new NetworkListener() {
        @Override
        public void onNetworkStateChanged(NetworkState state) {
            Map map = new ArrayMap<>();
            map.put("action", "networkStateChanged");
            map.put("isInNavi", "" + DriveNaviController.this.isInNavi());
            map.put("type", "" + state);
            map.put("hasCountDownNetwork", "" + DriveNaviController.getHasCountDownNetwork(DriveNaviController.this));
            Analytics.trackEvent("sdk", "network_state", map);
            // With no network, the loss is flagged, a toast is shown and navigation retries. Any
            // other state recalculates the route only if the countdown flag is set.
            if (state == NetworkState.NONE) {
                DriveNaviController.setNetworkLost(DriveNaviController.this, true);
                ((ToastApi) ServiceLocator2.getService(ToastApi.class)).showText(AppResources.getString4(R.string.error_network_failure_retry));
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
    public String laneType = "0";
    public AMapNaviCross crossInfo = null;
    public String crossType = "0";
    public Bitmap crossBitmap = null;
    public String crossImageType = "0";
    public int roadCount = 1;
    public AMapNaviLocation lastLocation = null;
    /**
     * These helpers receive this while construction is still under way, before init has run.
     */
    public CustomNaviViewHolder carIconHelper = new CustomNaviViewHolder(this);
    public NaviHandler handler = new NaviHandler(this);
    public int defaultMode = 201;
    public View rootOverlay = null;
    public RelativeLayout naviContainer = null;
    public boolean middleViewAdded = false;
    public final NaviViewListener naviViewListener = new NaviViewListener() {
        private void resetViewMode() {
            DriveNaviController.getNaviView(DriveNaviController.this).changeViewMode(0);
        }

        @Override
        public void onMapTypeChanged(NaviViewConfig.MapTypeChange change) {
            int mapType = MapContext.getInstance().getMap().getMapType();
            int i;
            // map types 3 and 6 are treated as mode 1, everything else as mode 2
            if (mapType != 3 && mapType != 6) {
                i = 2;
            } else {
                i = 1;
            }
            // Acts only on an actual change, so the mode managers, onMapModeChanged and analytics
            // each fire once per switch.
            if (DriveNaviController.getMapMode(DriveNaviController.this) != i) {
                DriveNaviController.setMapMode(DriveNaviController.this, i);
                NaviModeManager.getInstance().setMapMode(i);
                NaviModeManager.getInstance().notifyMapMode(i);
                DriveNaviController.this.onMapModeChanged(i);
                Map map = new ArrayMap<>();
                map.put("action", "onMapTypeChanged");
                map.put("orderId", DriveNaviController.this.getOrderId());
                map.put("mapMode", "" + i);
                Analytics.trackEvent("sdk", "sdk_callback", map);
            }
        }

        @Override
        public void onTrackModeChanged(NaviViewConfig.TrackMode trackMode) {
            Map map = new ArrayMap<>();
            map.put("action", "sdk.changeTrackMode");
            map.put("type", "" + trackMode);
            map.put("state", TrackModeSettings.getInstance().getPreferences().getString("caption", ""));
            Analytics.trackEvent("sdk", "sdk_callback", map);
        }

        // Opens the page only when there is a top page and the AJX root view is an AmapAjxView.
        // Otherwise the call does nothing. Request code 99 identifies the result.
        public final void openPage(String s, Object o) {
            PageContext page = PageStack.getTopPage();
            AjxView rootView = DriveNaviController.getAjxContext(DriveNaviController.this).getDomTree().getRootView();
            if (page != null && rootView instanceof AmapAjxView) {
                PageBundle bundle = new PageBundle();
                bundle.putString("url", s);
                bundle.putObject("jsData", o);
                bundle.putObject("resultExecutor", ((AmapAjxView) rootView).getAjxFragmentResultExecutor());
                PageLauncher.startPageForResult(page, Ajx3Page.class, bundle, 99);
            }
        }

        @Override
        public boolean onNaviBackClick() {
            DriveNaviController.this.layoutParams.setMargins(0, 0, 0, 0);
            DriveNaviController.getMapContainer(DriveNaviController.this).setLayoutParams(DriveNaviController.this.layoutParams);
            // Deferred by 10 ms, so the view-mode reset runs on a later turn of the main loop
            // after the cleared margins are applied, not inside this click callback.
            DriveNaviController.getMapContainer(DriveNaviController.this).postDelayed(() -> resetViewMode(), 10L);
            DriveNaviController.setRootOverlay(DriveNaviController.this, null);
            NaviModeManager.getInstance().setNaviMapMode(2);
            DriveNaviController.invokeRefreshRoute(DriveNaviController.this);
            NaviModeManager.getInstance().dispatchEvent("onStopNavi", null);
            // Returning true tells the caller the back click was fully handled here.
            return true;
        }

        @Override
        public void onNaviSettingClick() {
            DriveNaviController.this.showSettings();
        }

        @Override
        public void onNaviViewShowMode(int i) {
            // The JS show-mode callback always gets type 2, plus the order id and the raw mode.
            if (DriveNaviController.getShowModeCallback(DriveNaviController.this) != null) {
                JSONObject object = new JSONObject();
                try {
                    object.put("orderId", DriveNaviController.this.getOrderId());
                    object.put("type", 2);
                    object.put("mode", i);
                    DriveNaviController.getShowModeCallback(DriveNaviController.this).callback(object.toString());
                } catch (Exception e) {
                    Logger2.logStackTrace(e);
                }
            }
            // Locks onto the car only when entering show mode 1 during navigation, and only if it
            // is not already locked, so repeated mode-1 events do not reapply the view options.
            if (i == 1 && DriveNaviController.this.isInNavi() && !DriveNaviController.isCarLocked(DriveNaviController.this)) {
                DriveNaviController.setCarLocked(DriveNaviController.this, true);
                DriveNaviController.getViewOptions(DriveNaviController.this).setTrackTarget(DriveNaviController.this.trackTarget);
                DriveNaviController.getNaviView(DriveNaviController.this).setViewOptions(DriveNaviController.getViewOptions(DriveNaviController.this));
                DriveNaviController.getNaviView(DriveNaviController.this).getAMapNaviView().setNaviShowMode(1);
            }
            if (DriveNaviController.this.syncToBridge) {
                // Show mode 1 is posted to the bridge as type 9, mode 2 as type 8 and any other
                // mode as type 7.
                int i1 = i == 1 ? 9 : i == 2 ? 8 : 7;
                try {
                    JSONObject object = new JSONObject();
                    object.put("type", i1);
                    JSONObject object2 = new JSONObject();
                    object2.put("value", "1");
                    object.put("data", object2);
                    JsBridge.getInstance().postMessage(object.toString());
                } catch (JSONException e) {
                    Logger2.logStackTrace(e);
                }
            }
            Map map = new ArrayMap<>();
            map.put("action", "onNaviViewShowMode");
            map.put("type", "" + i);
            Analytics.trackEvent("sdk", "navi_show_mode", map);
        }

        @Override
        public void onOverviewButtonClick() {
            // Unlocks the car, then pushes the same track target so the view lets go of the
            // vehicle.
            DriveNaviController.setCarLocked(DriveNaviController.this, false);
            DriveNaviController.getViewOptions(DriveNaviController.this).setTrackTarget(DriveNaviController.this.trackTarget);
            DriveNaviController.getNaviView(DriveNaviController.this).setViewOptions(DriveNaviController.getViewOptions(DriveNaviController.this));
        }

        @Override
        public void onViewModeChange(int i, int i1) {
            DriveNaviController.invokeUpdateBroadcastMode(DriveNaviController.this, i, i1);
            // A non-zero code is an error. It is logged and reported, then the method returns
            // without touching naviState, the view options or the middle view.
            if (i != 0) {
                Map map = new ArrayMap<>();
                map.put("action", "onViewModeChange");
                map.put("orderId", DriveNaviController.this.getOrderId());
                map.put("code", "" + i);
                map.put("naviModule", "" + i1);
                Analytics.trackEvent("sdk", "sdk_callback", map);
                NaviModeManager.getInstance().dispatchEvent("onNaviError", null);
                try {
                    JSONObject object = new JSONObject();
                    // Mode 1 is reported as "sctx" and any other mode as "navi".
                    object.put("fromType", i1 == 1 ? "sctx" : "navi");
                    object.put("code", "" + i);
                    object.put("msg", "");
                    ((LogService) ServiceLocator2.getService(LogService.class)).reportEvent("sctxStateError", object);
                } catch (JSONException e) {
                    Logger2.logStackTrace(e);
                }
                return;
            }
            // Mode 1 enters navigation: car-following show mode, naviState 1, calculating cleared,
            // and JS is notified. Any other mode leaves navigation in the else branch.
            if (i1 == 1) {
                DriveNaviController.getViewOptions(DriveNaviController.this).setTrackTarget(DriveNaviController.this.trackTarget);
                DriveNaviController.getNaviView(DriveNaviController.this).setViewOptions(DriveNaviController.getViewOptions(DriveNaviController.this));
                DriveNaviController.getNaviView(DriveNaviController.this).getAMapNaviView().setNaviShowMode(1);
                DriveNaviController controller = DriveNaviController.this;
                controller.naviState = 1;
                DriveNaviController.setCalculating(controller, false);
                DriveNaviController.invokeNotifyNaviState(DriveNaviController.this, 1);
                // With no page config only onStartNavi is dispatched. Otherwise the JSON's "path"
                // and "param" choose a page to open. A parse failure is logged and opens no page,
                // but naviState is already 1 at that point.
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
                        JSONObject object2 = new JSONObject();
                        object2.put("value", "1");
                        object.put("data", object2);
                        JsBridge.getInstance().postMessage(object.toString());
                    } catch (JSONException e) {
                        Logger2.logStackTrace(e);
                    }
                }
                // The middle view is added at most once while the flag is set. The flag is set
                // even when no view comes back. The stop branch clears it only when a middle view
                // exists, so in that case nothing is added on later starts either.
                if (!DriveNaviController.isMiddleViewAdded(DriveNaviController.this)) {
                    DriveNaviController.setMiddleViewAdded(DriveNaviController.this, true);
                    if (DriveNaviController.getCarIconHelper(DriveNaviController.this) != null) {
                        DriveNaviController controller2 = DriveNaviController.this;
                        DriveNaviController.setMiddleView(controller2, DriveNaviController.getCarIconHelper(controller2).getCustomMiddleView());
                        if (DriveNaviController.getMiddleView(DriveNaviController.this) != null) {
                            DriveNaviController.getMiddleView(DriveNaviController.this).setLayoutParams(DriveNaviController.getMiddleViewLayoutParams(DriveNaviController.this));
                            DriveNaviController controller3 = DriveNaviController.this;
                            controller3.naviContainer.addView(DriveNaviController.getMiddleView(controller3));
                        }
                    }
                }
            } else {
                // A pending re-navigation of type 1 takes priority over stopping. The flag is
                // consumed, re-navigation starts, and none of the stop steps below run.
                if (DriveNaviController.isReNaviPending(DriveNaviController.this) && DriveNaviController.getReNaviType(DriveNaviController.this) == 1) {
                    DriveNaviController.setReNaviPending(DriveNaviController.this, false);
                    DriveNaviController.invokeReNavi(DriveNaviController.this, 1);
                    return;
                }
                try {
                    JSONObject object = new JSONObject();
                    // Failures while recording this key/value are ignored on purpose, so logging
                    // can never interrupt the stop sequence.
                    object.put("actionCode", "111108002");
                    ((LogService) ServiceLocator2.getService(LogService.class)).recordKeyValue("naviDriverView", object.toString());
                } catch (Exception e) {}
                DriveNaviController.getViewOptions(DriveNaviController.this).setTrackTarget(DriveNaviController.this.trackTarget);
                // Zoom level 12 is applied together with the track target when leaving navigation.
                DriveNaviController.getViewOptions(DriveNaviController.this).setZoomLevel(12);
                DriveNaviController.getNaviView(DriveNaviController.this).setViewOptions(DriveNaviController.getViewOptions(DriveNaviController.this));
                DriveNaviController.this.naviState = 0;
                NaviModeManager.getInstance().dispatchEvent("onStopNavi", null);
                DriveNaviController.invokeNotifyNaviState(DriveNaviController.this, 0);
                Activity topActivity = AMapAppGlobal.getTopActivity();
                if (topActivity instanceof AjxPageCallback) {
                    AjxPageCallback pageCallback = (AjxPageCallback) topActivity;
                    // Every status from 0 to 3 is sent to the top activity, in ascending order.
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
                        JSONObject object2 = new JSONObject();
                        object2.put("value", "1");
                        object.put("data", object2);
                        JsBridge.getInstance().postMessage(object.toString());
                    } catch (JSONException e) {
                        Logger2.logStackTrace(e);
                    }
                }
                try {
                    JSONObject object = new JSONObject();
                    object.put("actionCode", "111106002");
                    ((LogService) ServiceLocator2.getService(LogService.class)).recordKeyValue("sctxNaviService", object.toString());
                } catch (Exception e) {}
                if (NaviModeManager.getInstance().getPageCallback() != null) {
                    // Reports traffic display as 1 when enabled and 0 when disabled.
                    NaviModeManager.getInstance().getPageCallback()
                            .callback(DriveNaviController.getNaviView(DriveNaviController.this).getMap().isTrafficEnabled() ? 1 : 0);
                }
                // Removing the view and clearing both fields lets the next start add a fresh
                // middle view.
                if (DriveNaviController.getMiddleView(DriveNaviController.this) != null) {
                    DriveNaviController controller = DriveNaviController.this;
                    controller.naviContainer.removeView(DriveNaviController.getMiddleView(controller));
                    DriveNaviController.setMiddleView(DriveNaviController.this, null);
                    DriveNaviController.setMiddleViewAdded(DriveNaviController.this, false);
                }
            }
        }

        // Relative page paths are resolved against the directory of the current JS bundle.
        public final String resolveUrl(String s) {
            String url = PathUtils.preProcessUrl(s);
            String scheme = Uri.parse(url).getScheme();
            String jsPath = DriveNaviController.getAjxContext(DriveNaviController.this).getJsPath();
            // Applies only when the URL has no scheme and a JS path is known. The base is jsPath
            // up to and including its last "/". For example, "pages/a/main.js" gives the base
            // "pages/a/". A jsPath with no "/" gives an empty base.
            return TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(jsPath)
                    ? PathUtils.processPath(jsPath.substring(0, jsPath.lastIndexOf("/") + 1), url) : url;
        }

        @Override
        public void onSCTXNaviViewLoaded() {}
    };
    public int lastCrossRemain = -9999;
    public Bitmap lastCrossBitmap = null;
    /**
     * Field initializers run after the superclass constructor returns, so this reads aMap as the
     * super(...) call left it.
     */
    public final MarkerHelper markerHelper = new MarkerHelper(aMap);

    public DriveNaviController(IAjxContext context, AMap map, NaviViewWrapper wrapper, RelativeLayout container, String orderId) {
        super(context, map, true, orderId);
        // Runs after super(...) and after every field initializer, so init already sees
        // carIconHelper, handler, markerHelper and the listeners.
        init(context, wrapper, container, isFullScreen());
    }

    /**
     * The static accessors below take the controller explicitly. Each setter returns the value it
     * has just written.
     */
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

    public static void invokeProcessEvent(DriveNaviController controller, NaviEvent event) {
        controller.processEvent(event);
    }

    public static boolean setAutoRoute(DriveNaviController controller, boolean autoRoute) {
        controller.autoRoute = autoRoute;
        return autoRoute;
    }

    /**
     * Post-increment: returns the current value and then advances it. Because requestSeq starts at
     * 1, the first call returns 1, then 2, and so on.
     */
    public static int nextRequestSeq(DriveNaviController controller) {
        return controller.requestSeq++;
    }

    public static boolean isResumed(DriveNaviController controller) {
        return controller.resumed;
    }

    /**
     * Must use the same preference file and key as isAgreeNaviDeclare, or the stored consent will
     * never be read back.
     */
    public static void setAgreeNaviDeclare(boolean agree) {
        ((PreferenceProvider) ServiceLocator2.getService(PreferenceProvider.class)).get("agree_navi_declare_info").edit().putBoolean("agree_navi_declare", agree).apply();
    }

    public static DriveNaviController getInstance(IAjxContext context, AMap map, NaviViewWrapper wrapper, RelativeLayout container, String orderId) {
        AtomicReference<DriveNaviController> reference = instanceRef;
        // Lazy singleton built with compare-and-set. The arguments only matter while no controller
        // is stored. If another thread stores its controller first, the one built here is dropped
        // and the stored one is returned, and every later call ignores its arguments. The plain
        // static instance field is a copy of the reference, rewritten on every call.
        if ((instance = reference.get()) == null && !reference.compareAndSet(null, instance = new DriveNaviController(context, map, wrapper, container, orderId))) {
            instance = reference.get();
        }
        return instance;
    }

    /**
     * Reads false until consent has been stored at least once.
     */
    public static boolean isAgreeNaviDeclare() {
        return ((PreferenceProvider) ServiceLocator2.getService(PreferenceProvider.class)).get("agree_navi_declare_info").getBoolean("agree_navi_declare", false);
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

    public static void invokeJsMethod(DriveNaviController controller, String s, JsFunctionCallback callback) {
        controller.callJsMethod(s, callback);
    }

    public static void invokeUpdateBroadcastMode(DriveNaviController controller, int i, int i1) {
        controller.updateBroadcastMode(i, i1);
    }

    public static NaviViewConfig getViewOptions(DriveNaviController controller) {
        return controller.viewOptions;
    }

    public static boolean setCalculating(DriveNaviController controller, boolean calculating) {
        controller.calculating = calculating;
        return calculating;
    }

    public static void invokeNotifyNaviState(DriveNaviController controller, int i) {
        controller.notifyNaviState(i);
    }

    public static String getNaviPageConfig(DriveNaviController controller) {
        return controller.naviPageConfig;
    }

    public static boolean isMiddleViewAdded(DriveNaviController controller) {
        return controller.middleViewAdded;
    }

    public static boolean setMiddleViewAdded(DriveNaviController controller, boolean z) {
        controller.middleViewAdded = z;
        return z;
    }

    public static CustomNaviViewHolder getCarIconHelper(DriveNaviController controller) {
        return controller.carIconHelper;
    }

    public static void invokeDispatchEvent(DriveNaviController controller, boolean z, String s, JSONObject object) {
        controller.dispatchEvent(z, s, object);
    }

    /**
     * Same reset as the listener's resetViewMode, but runs immediately instead of being posted.
     */
    private void resetNaviView() {
        naviView.changeViewMode(0);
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

    public static MarkerHelper getMarkerHelper(DriveNaviController controller) {
        return controller.markerHelper;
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
}
