/*
 * Exposes native methods to the JavaScript layer under the module name "sctx"; a method marked
 * invokeMode "sync" hands its return value straight back to script. Most calls forward to the
 * JsMapBridge in mOnOrderStateChangeListener, which native code attaches through
 * setOrderStateChangeListener, and they do nothing while it is null. The remaining calls go to
 * singletons such as WalkNaviManager, NaviModeManager, LocationManager2 and DriverRouteManager2.
 * The common, mode and map-mode script listeners are registered with NaviModeManager, and each
 * setter replaces the earlier one; the order-status and parallel-road callbacks are kept so they
 * can be rebound or cleared later. isNotNeedShowProtocol is changed by the callback passed into
 * startNavi, and isInNavi and stopNavi read it.
 */
package com.valdevia.business.sctx;

import android.provider.Settings;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.sctx.trace.SCTXTraceLocation;
import com.autonavi.common.json.JsonUtil;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.valdevia.global.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LocationManager2;
import unnamed.JsMapBridge;
import unnamed.OrderStateListenerManager;
import unnamed.HistoryLocationConfig;
import unnamed.NaviCloudConfig;
import unnamed.NaviUtils;
import unnamed.OrderStateReporter;
import unnamed.MapEngineManager;
import unnamed.WalkNaviManager;
import unnamed.CloudConfigService;
import unnamed.PlayerControl;
import unnamed.Analytics;
import unnamed.DeviceInfoUtils;
import unnamed.NaviRouteStats;
import unnamed.ServiceLocator2;
import unnamed.OrderStatusService;
import unnamed.DriveNaviController;
import unnamed.ComponentHolder;
import unnamed.LogService;
import unnamed.DriverRouteManager2;
import unnamed.PreferenceStore3;
import unnamed.NaviModeManager;
import unnamed.Logger2;
import unnamed.AlertDialogHelper;

@AjxModule("sctx")
public class ModuleSCTX extends AbstractModule {
    public static final String MODULE_NAME = "sctx";
    /**
     * JSON key read by setNormalWayPointList and setOrderVia; in setOrderVia a true value lets a
     * repeated orderVia through the duplicate filter.
     */
    private static final String KEY_IS_UPLOAD_ROUTE_MSG = "isUploadRouteMsg";
    /**
     * Static cache shared by every instance, filled lazily by useNewRouteSwitch; it stays empty
     * when the config is missing or fails to parse, so the config is read again on the next call.
     */
    private static String sUseNewRouteSwitch;
    /**
     * Public and assigned from native code through setOrderStateChangeListener. Each forwarding
     * method checks it for null, so calls made before it is set are dropped, not queued. The
     * order-status callback is the exception: it is stored and replayed when a bridge arrives.
     */
    public JsMapBridge mOnOrderStateChangeListener;
    /**
     * Last orderVia actually passed to the bridge; setOrderVia uses it to drop identical repeats.
     */
    private String mLastOrderVia = null;
    /**
     * Starts true and takes whatever boolean the startNavi callback reports. While it is false,
     * isInNavi reports true whatever NaviModeManager says, and stopNavi turns the compass on.
     */
    private boolean isNotNeedShowProtocol = true;
    /**
     * The common, mode and map-mode listeners are registered with NaviModeManager; each setter
     * removes the previous one before adding the new one, and onModuleDestroy removes all three.
     */
    private JsFunctionCallback mCommonListener;
    private JsFunctionCallback mNaviModeChangeListener;
    private JsFunctionCallback mNaviMapModeListener;
    /**
     * Stored so setOrderStateChangeListener can hand it to a bridge that arrives later, and so
     * onModuleDestroy knows to send getVisibleRegion(null).
     */
    private JsFunctionCallback mOrderStatusJsFunctionCallback;
    /**
     * Tracked so onModuleDestroy knows whether to send getLocation(null);
     * removeNaviParallelRoadCallback does not reset it.
     */
    private JsFunctionCallback mNaviParallelRoadCallback;
    /**
     * Handed to the bridge in startNavi. The value it receives is unboxed by a cast, so it has to
     * be a non-null Boolean.
     */
    public Callback setIsNotNeedShowProtocolCallback = new Callback() {

        @Override
        public void callback(Object value) {
            isNotNeedShowProtocol = (boolean) value;
        }

        @Override
        public void error(Throwable error, boolean value) {
        }
    };

    public ModuleSCTX(IAjxContext ajxContext) {
        super(ajxContext);
    }

    /**
     * Returns true only when the cloud config "ajx_cloud_nativeDepend" is a JSON object whose
     * useNewRouteSwitch_Android field is exactly "1". For example,
     * {"useNewRouteSwitch_Android":"1"} gives true, while "0" or a missing field gives false. A
     * non-empty value stays cached for the life of the process.
     */
    private static boolean useNewRouteSwitch() {
        if (TextUtils.isEmpty(sUseNewRouteSwitch)) {
            try {
                CloudConfigService configService = (CloudConfigService) ServiceLocator2.getService
                        (CloudConfigService.class);
                // With the empty default, new JSONObject throws; the empty catch swallows it and
                // the cache stays empty.
                String switchConfig = configService.getConfig("ajx_cloud_nativeDepend", "");
                JSONObject object = new JSONObject(switchConfig);
                sUseNewRouteSwitch = object.optString("useNewRouteSwitch_Android");
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(sUseNewRouteSwitch)) {
            //置为false
            return false;
        }
        return TextUtils.equals(sUseNewRouteSwitch, "1");
    }

    /**
     * Needs a JSON object with an integer "type". An empty string or a missing type returns
     * without using the callback, and malformed JSON is only logged. The type and callback are
     * passed to the bridge's queryPoiByType.
     */
    @AjxMethod("addEventListener")
    public void addEventListener(String listenerJson, JsFunctionCallback callback) {
        if (TextUtils.isEmpty(listenerJson)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(listenerJson);
            int type = object.optInt("type", -1);
            if (type == -1) {
                return;
            }
            if (mOnOrderStateChangeListener != null) {
                mOnOrderStateChangeListener.queryPoiByType(type, callback);
            }
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
    }

    /**
     * Synchronous; content goes straight to PlayerControl.setTag, and the service is looked up on
     * every call.
     */
    @AjxMethod(value = "addSDKTTS", invokeMode = "sync")
    public void addSDKTTS(String content) {
        ServiceLocator2.getService(PlayerControl.class).setTag(content);
    }

    /**
     * Shows a dialog built by AlertDialogHelper on the native context and gives it the script
     * callback.
     */
    @AjxMethod(value = "alert")
    public void alert(String content, JsFunctionCallback callback) {
        new AlertDialogHelper().show(
                getNativeContext(), content, callback);
    }

    /**
     * When enable is false, setLineWidth receives -1; when it is true, it receives "interval", so
     * {"enable":true,"interval":5} gives 5. A missing enable, or a missing interval while enabled,
     * throws JSONException and nothing is sent.
     */
    @AjxMethod(value = "autoRoutePreview")
    public void autoRoutePreview(String previewJson) {
        if (mOnOrderStateChangeListener == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject(previewJson);
            int interval = -1;
            boolean enable = object.getBoolean("enable");
            if (enable) {
                interval = object.getInt("interval");
            }
            mOnOrderStateChangeListener.setLineWidth(interval);
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
    }

    /**
     * Synchronous like addSDKTTS, but calls setSource instead of setTag.
     */
    @AjxMethod(value = "changeSDKTTS", invokeMode = "sync")
    public void changeSDKTTS(String content) {
        ServiceLocator2.getService(PlayerControl.class).setSource(content);
    }

    @AjxMethod("cleanWalkHandle")
    public void cleanWalkHandle() {
        WalkNaviManager.getInstance().cleanWalkHandle();
    }

    /**
     * Clears the statistics whose text getCalculateNaviInfo returns.
     */
    @AjxMethod("clearCalculateNaviInfo")
    public void clearCalculateNaviInfo() {
        NaviRouteStats.clear();
    }

    /**
     * Acts on the DriverRouteManager2 singleton, not the bridge, so it runs even before a bridge
     * is attached.
     */
    @AjxMethod("clearRoute")
    public void clearRoute() {
        DriverRouteManager2.getInstance().clearRoute();
    }

    /**
     * Stops the PlayerControl service that addSDKTTS and changeSDKTTS also use.
     */
    @AjxMethod(value = "clearSDKTTS", invokeMode = "sync")
    public void clearSDKTTS() {
        ServiceLocator2.getService(PlayerControl.class).stop();
    }

    /**
     * Parses configJson into a HistoryLocationConfig and stores it with func on the
     * LocationManager2 singleton. If parsing throws, the exception is logged and the earlier
     * configuration and callback stay as they were.
     */
    @AjxMethod("configHistoryLocation")
    public void configHistoryLocation(String configJson, JsFunctionCallback func) {
        try {
            HistoryLocationConfig info = JsonUtil.fromString(configJson, HistoryLocationConfig.class);
            LocationManager2 manager = LocationManager2.getInstance();
            manager.setLocationCallback(info);
            manager.setJsCallback(func);
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
    }

    @AjxMethod("continueWalkNavi")
    public void continueWalkNavi() {
        WalkNaviManager.getInstance().continueWalkNavi();
    }

    @AjxMethod(value = "getCalculateNaviInfo", invokeMode = "sync")
    public String getCalculateNaviInfo() {
        return NaviRouteStats.getInfo();
    }

    /**
     * count is written into the shared config and stays in effect for later reads. If there is no
     * config, count is ignored.
     */
    @AjxMethod("getHistoryLocations")
    public void getHistoryLocations(int count, JsFunctionCallback cb) {
        try {
            LocationManager2 manager = LocationManager2.getInstance();
            HistoryLocationConfig config = manager.getLocationCallback();
            if (config != null) {
                config.setCount(count);
                manager.setLocationCallback(config);
            }
            // If no trace locations are stored, the method returns without calling the callback at
            // all; it does not send an empty array.
            List<SCTXTraceLocation> locations = manager.getTraceLocations();
            if (locations.isEmpty()) {
                return;
            }
            // Each location becomes {"lat":..,"lon":..}; for example, two points give
            // [{"lat":30.1,"lon":120.2},{"lat":30.2,"lon":120.3}].
            JSONArray locationArray = new JSONArray();
            for (SCTXTraceLocation location : locations) {
                JSONObject array = new JSONObject();
                array.put("lat", location.getLocation().latitude);
                array.put("lon", location.getLocation().longitude);
                locationArray.put(array);
            }
            // With a null callback the array is still built and then thrown away.
            if (cb != null) {
                cb.callback(locationArray.toString());
            }
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
    }

    /**
     * Reduces the engine's map type to two values for script: types 3 and 6 give 1, and any other
     * type, such as 1, gives 2.
     */
    @AjxMethod(value = "getNaviMapMode", invokeMode = "sync")
    public int getNaviMapMode() {
        int mapMode = MapEngineManager.getInstance().getAMap().getMapType();
        if (mapMode == 3 || mapMode == 6) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Returns NaviModeManager's current mode only while isInNavi is true, otherwise the literal
     * "none". Because isInNavi is also true when isNotNeedShowProtocol is false, the mode can be
     * read while NaviModeManager itself reports disabled.
     */
    @AjxMethod(value = "getNaviMode", invokeMode = "sync")
    public String getNaviMode() {
        boolean isInNavi = isInNavi();
        if (isInNavi) {
            return NaviModeManager.getInstance().getCurrentMode();
        } else {
            return "none";
        }
    }

    /**
     * The script name and the bridge call differ here: the callback goes to getUserLocation.
     */
    @AjxMethod("getNormalRemainingWayPoint")
    public void getNormalRemainingWayPoint(JsFunctionCallback callback) {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.getUserLocation(callback);
        }
    }

    @AjxMethod(value = "hideInitDriveRoute")
    public void hideInitDriveRoute() {
        if (mOnOrderStateChangeListener == null) {
            return;
        }
        mOnOrderStateChangeListener.clearOverlays();
    }

    /**
     * Writes a diagnostic key-value entry, then always passes orderInfo to the tertiary
     * component's initOrder. The logging has its own try block, so a failure there is logged and
     * does not stop the order from being initialised.
     */
    @AjxMethod(value = "initOrder")
    public void initOrderInfo(String orderInfo) {
        try {
            JSONObject object = new JSONObject();
            // Reads a stored value and falls back to a fixed string when the key is absent.
            String patch = PreferenceStore3.getPreferences().getString(
                    "SP_TINKER_COLD_BOOT_VERSION", "\u51b7\u542f\u52a8\u8865\u4e01\u7248\u672c\u83b7\u53d6\u5931\u8d25");
            object.put("actionCode", "111001001");
            object.put("orderInfo", orderInfo);
            object.put("action", "ModuleSCTX.initOrder");
            object.put("coldBootPatchVersion", patch);
            object.put("terminalId", "1");
            // Reads the Settings.Global ADB_ENABLED key through Settings.Secure.getInt with a
            // default of 0, so a missing setting records false.
            object.put("enableAdb", Settings.Secure.getInt(getNativeContext().getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0);
            object.put("applicationName", DeviceInfoUtils.getAppName());
            object.put("pmProxyName", DeviceInfoUtils.getPackageManagerClassName());
            // JSONObject keeps these object references and writes their string form in toString; a
            // null bridge just leaves the key out.
            object.put("OnOrderStateChangeListener", mOnOrderStateChangeListener);
            object.put("DriverRouteManager", DriverRouteManager2.getInstance().driverRoute);
            ServiceLocator2.getService(LogService.class).recordKeyValue("initOrder", object.toString());
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
        ComponentHolder.getInstance().getTertiaryComponent().initOrder(getContext(), orderInfo);
    }

    /**
     * True whenever isNotNeedShowProtocol is false; otherwise it follows
     * NaviModeManager.isEnabled. getNaviMode, routePreview and stopNavi all branch on this result.
     */
    @AjxMethod(value = "isInNavi", invokeMode = "sync")
    public boolean isInNavi() {
        if (!isNotNeedShowProtocol) {
            return true;
        }
        return NaviModeManager.getInstance().isEnabled();
    }

    @AjxMethod(value = "isInWalkNavi", invokeMode = "sync")
    public boolean isInWalkNavi() {
        return WalkNaviManager.getInstance().isInWalkNavi();
    }

    @AjxMethod(value = "isSupportDiyNavi", invokeMode = "sync")
    public boolean isSupportDiyNavi() {
        return NaviCloudConfig.isSupportDiyNavi();
    }

    /**
     * Detaches from the bridge and NaviModeManager when the module is destroyed. The two null
     * calls clear only the callbacks this module's fields show it installed. The bridge reference
     * is dropped afterwards, so later bridge-forwarding calls do nothing.
     */
    @Override
    public void onModuleDestroy() {
        super.onModuleDestroy();
        if (mOnOrderStateChangeListener != null) {
            if (mNaviParallelRoadCallback != null) {
                mOnOrderStateChangeListener.getLocation(null);
            }
            if (mOrderStatusJsFunctionCallback != null) {
                mOnOrderStateChangeListener.getVisibleRegion(null);
            }
            mOnOrderStateChangeListener = null;
        }
        NaviModeManager.getInstance().removeEventListener(mCommonListener);
        NaviModeManager.getInstance().removeNaviModeListener(mNaviModeChangeListener);
        NaviModeManager.getInstance().removeMapModeListener(mNaviMapModeListener);
        mNaviModeChangeListener = null;
        // The closing log entry is best effort; any exception is swallowed.
        try {
            JSONObject object = new JSONObject();
            object.put("actionCode", "111110011");

            ServiceLocator2.getService(LogService.class).recordKeyValue("sctxModule", object.toString());

        } catch (Exception e) {
        }
    }

    /**
     * The script name and the bridge call differ: this asks the bridge to refreshMap.
     */
    @AjxMethod(value = "reCalculateNaviRoute")
    public void reCalculateNaviRoute() {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.refreshMap();
        }
    }

    /**
     * Goes through the static DriveNaviController instance, not the bridge, and passes a tag
     * string; nothing happens while no instance exists.
     */
    @AjxMethod(value = "recycleDriverRoute")
    public void recycleDriverRoute() {
        if (DriveNaviController.instance != null) {
            DriveNaviController.instance.drawRoute("recycleDriverRoute");
        }
    }

    /**
     * Clears the stored callback first so a later setOrderStateChangeListener does not replay it,
     * then calls resetMap on the bridge.
     */
    @AjxMethod(value = "removeOrderStatusCallback")
    public void removeAjxOrderStatusCallback() {
        mOrderStatusJsFunctionCallback = null;
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.resetMap();
        }
    }

    /**
     * addCalculateNaviRouteListener registers through getNetworkStatus; removal goes through
     * hideMap instead.
     */
    @AjxMethod(value = "removeCalculateNaviRouteListener")
    public void removeCalculateNaviRouteListener() {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.hideMap();
        }
    }

    @AjxMethod("removeCustomWalkLine")
    public void removeCustomWalkLine() {
        NaviUtils.clearWalkOverlays();
    }

    /**
     * Passing null to getScreenSize undoes setDriverNaviInfoCallback, which passes its callback to
     * the same method.
     */
    @AjxMethod("removeDriverNaviInfoCallback")
    public void removeDriverNaviInfoCallback() {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.getScreenSize(null);
        }
    }

    /**
     * setDriverRouteChangeCallback registers through getCityCode; removal goes through clearRoute.
     */
    @AjxMethod("removeDriverRouteChangeCallback")
    public void removeDriverRouteChangeCallback() {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.clearRoute();
        }
    }

    /**
     * Calls stopNavigation on the bridge and leaves mNaviParallelRoadCallback set, so
     * onModuleDestroy still sends getLocation(null) later.
     */
    @AjxMethod(value = "removeParallelRoadCallback")
    public void removeNaviParallelRoadCallback() {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.stopNavigation();
        }
    }

    /**
     * Expects {"lat":..,"lon":..}. optDouble turns a missing field into NaN, and that NaN goes
     * into the LatLng passed to moveToLatLng.
     */
    @AjxMethod(value = "removeNormalWayPoint")
    public void removeNormalWayPoint(String pointJson) {
        if (mOnOrderStateChangeListener != null && !TextUtils.isEmpty(pointJson)) {
            try {
                final JSONObject jsNaviInfo = new JSONObject(pointJson);
                final double lat = jsNaviInfo.optDouble("lat");
                final double lon = jsNaviInfo.optDouble("lon");
                final LatLng point = new LatLng(lat, lon);
                mOnOrderStateChangeListener.moveToLatLng(point);
            } catch (JSONException e) {
                Logger2.logStackTrace(e);
            }
        }
        // The analytics event is sent even when the bridge is null or pointJson is empty, so every
        // call is recorded.
        try {
            JSONObject object = new JSONObject();
            object.put("action", "removeNormalWayPoint");
            object.put("data", pointJson);
            object.put("actionCode", "111110006");
            Analytics.trackEvent("sdk", "sctxModule", object.toString());
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
    }

    /**
     * Passes null to the same bridge setter that setViaEtaCallback uses.
     */
    @AjxMethod("removeViaEtaCallback")
    public void removeViaEtaCallback() {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.setViaEtaCallback(null);
        }
    }

    /**
     * Forwards to removeOverlay, while setNaviCustomView forwards to addMarker.
     */
    @AjxMethod(value = "resetNaviCustomView")
    public void resetNaviCustomView(String jsonStr) {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.removeOverlay(jsonStr);
        }
    }

    /**
     * Does nothing during navigation or without a bridge. Each offset is read in standard units
     * with a default of 0, converted to pixels and truncated to int. For example, if the
     * conversion doubled values, 10.7 units would become 21.4 and then 21 pixels.
     */
    @AjxMethod(value = "routePreview")
    public void routePreview(String routePreviewInfo) {
        if (isInNavi()) {
            return;
        }
        if (mOnOrderStateChangeListener == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject(routePreviewInfo);
            int leftOffSet = (int) DimensionUtils.standardUnitToPixelPrecise(
                    (float) object.optDouble("leftOffSet", 0));
            int topOffSet = (int) DimensionUtils.standardUnitToPixelPrecise(
                    (float) object.optDouble("topOffSet", 0));
            int rightOffSet = (int) DimensionUtils.standardUnitToPixelPrecise(
                    (float) object.optDouble("rightOffSet", 0));
            int bottomOffSet = (int) DimensionUtils.standardUnitToPixelPrecise(
                    (float) object.optDouble("bottomOffSet", 0));
            mOnOrderStateChangeListener.setPadding(leftOffSet, topOffSet, rightOffSet, bottomOffSet);
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
    }

    @AjxMethod(value = "setGpsWeakCallback")
    public void setAjxGpsWeakCallback(JsFunctionCallback jsFunctionCallback) {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.setGpsWeakCallback(jsFunctionCallback);
        }
    }

    /**
     * Stores the callback before any check, so it is kept even with no bridge and is handed over
     * later by setOrderStateChangeListener. The analytics entry holds both references, and a null
     * one leaves its key out.
     */
    @AjxMethod(value = "setOrderStatusCallback")
    public void setAjxOrderStatusCallback(JsFunctionCallback jsFunctionCallback) {
        mOrderStatusJsFunctionCallback = jsFunctionCallback;
        JSONObject object = new JSONObject();
        try {
            object.put("action", "setAjxOrderStatusCallback");
            object.put("callBack", mOrderStatusJsFunctionCallback);
            object.put("stateListener", mOnOrderStateChangeListener);

            Analytics.trackEvent("sdk", "eta_message", object.toString());
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.getVisibleRegion(
                    jsFunctionCallback);
        }
    }

    /**
     * Although the script name says add, the callback is handed to the bridge's getNetworkStatus.
     */
    @AjxMethod(value = "addCalculateNaviRouteListener")
    public void setCalculateNaviRouteListener(JsFunctionCallback callback) {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.getNetworkStatus(callback);
        }
    }

    /**
     * Swaps the common listener by removing the old one before adding the new one, so this module
     * has at most one registered. Passing null removes the current listener and then passes null
     * to addEventListener.
     */
    @AjxMethod(value = "setCommonListener")
    public void setCommonListener(JsFunctionCallback callback) {
        NaviModeManager.getInstance().removeEventListener(mCommonListener);
        mCommonListener = callback;
        NaviModeManager.getInstance().addEventListener(mCommonListener);
    }

    /**
     * The radius is passed unchanged to setNavigationMode.
     */
    @AjxMethod("setDestinationFenceRadius")
    public void setDestinationFenceRadius(int radius) {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.setNavigationMode(radius);
        }
    }

    /**
     * The time value is passed unchanged to setRefreshInterval.
     */
    @AjxMethod(value = "setDriverArriveTime")
    public void setDriverArriveTime(long time) {
        if (mOnOrderStateChangeListener == null) {
            return;
        }
        mOnOrderStateChangeListener.setRefreshInterval(time);
    }

    @AjxMethod("setDriverNaviInfoCallback")
    public void setDriverNaviInfoCallback(JsFunctionCallback callback) {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.getScreenSize(callback);
        }
    }

    @AjxMethod("setDriverRouteChangeCallback")
    public void setDriverRouteChangeCallback(JsFunctionCallback callback) {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.getCityCode(callback);
        }
    }

    /**
     * Both the type string and the callback go to searchKeyword.
     */
    @AjxMethod("setHighYawCallback")
    public void setHighYawCallback(String type, JsFunctionCallback callback) {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.searchKeyword(type, callback);
        }
    }

    @AjxMethod(value = "setIconVisibility")
    public void setIconVisibility(String visibilityJson) {
        if (mOnOrderStateChangeListener == null) {
            return;
        }
        mOnOrderStateChangeListener.evaluateJs(visibilityJson);
    }

    @AjxMethod("setMultipleRouteNaviMode")
    public void setMultipleRouteNaviMode(boolean isSupport) {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.setLocationEnabled(isSupport);
        }
    }

    @AjxMethod("setNaviBottomMessage")
    public void setNaviBottomMessage(String msg) {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.loadUrl(msg);
        }
    }

    @AjxMethod("setNaviCustomView")
    public void setNaviCustomView(String jsonStr) {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.addMarker(jsonStr);
        }
    }

    @AjxMethod("setNaviIcon")
    public void setNaviIcon(String jsonStr) {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.setIcon2(jsonStr);
        }
    }

    /**
     * Uses the same remove-then-add swap as setCommonListener, but with the map-mode listener
     * list.
     */
    @AjxMethod(value = "setNaviMapModeListener")
    public void setNaviMapModeListener(JsFunctionCallback callback) {
        NaviModeManager.getInstance().removeMapModeListener(mNaviMapModeListener);
        mNaviMapModeListener = callback;
        NaviModeManager.getInstance().addMapModeListener(mNaviMapModeListener);
    }

    /**
     * Uses the same remove-then-add swap, then writes a best-effort log entry whose failures are
     * swallowed.
     */
    @AjxMethod(value = "setNaviModeChangeListener")
    public void setNaviModeChangeListener(JsFunctionCallback callback) {
        NaviModeManager.getInstance().removeNaviModeListener(mNaviModeChangeListener);
        mNaviModeChangeListener = callback;
        NaviModeManager.getInstance().addNaviModeListener(mNaviModeChangeListener);
        try {
            JSONObject object = new JSONObject();
            object.put("actionCode", "111110009");
            object.put("action", "setNaviModeChangeListener");

            ServiceLocator2.getService(LogService.class).recordKeyValue("sctxModule", object.toString());

        } catch (Exception e) {
        }
    }

    /**
     * Stored before the null check so onModuleDestroy can clear it later; a bridge attached
     * afterwards does not receive it automatically.
     */
    @AjxMethod("setParallelRoadCallback")
    public void setNaviParallelRoadCallback(JsFunctionCallback callback) {
        mNaviParallelRoadCallback = callback;
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.getLocation(mNaviParallelRoadCallback);
        }
    }

    @AjxMethod(value = "setNaviStatusChangeCallback")
    public void setNaviStatusChangeCallback(JsFunctionCallback callback) {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.getCameraPosition(callback);
        }
    }

    /**
     * Builds an optional way-point list and draws it through drawPolyline. The list stays null,
     * not empty, when "normalWayPoint" is absent or empty. An "endPoint" object is passed along
     * when present, otherwise null. For example, {"normalWayPoint":[{"lat":1,"lon":2}]} calls
     * drawPolyline with one point, null, false and the raw JSON.
     */
    @AjxMethod("setNormalWayPointList")
    public void setNormalWayPointList(String wayPointsJson) {
        if (mOnOrderStateChangeListener != null && !TextUtils.isEmpty(wayPointsJson)) {
            try {
                List<LatLng> normalWayPoint = null;

                JSONObject jsonObject = new JSONObject(wayPointsJson);
                boolean isUploadRoute = false;
                if (jsonObject.has(KEY_IS_UPLOAD_ROUTE_MSG)) {
                    isUploadRoute = jsonObject.optBoolean(KEY_IS_UPLOAD_ROUTE_MSG, false);
                }

                if (jsonObject.has("normalWayPoint")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("normalWayPoint");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        normalWayPoint = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // A missing lat or lon inside an element becomes NaN through
                            // optDouble.
                            normalWayPoint.add(new LatLng(jsonArray.optJSONObject(i).optDouble("lat"),
                                    jsonArray.optJSONObject(i).optDouble("lon")));
                        }
                    }
                }

                if (jsonObject.has("endPoint")) {
                    JSONObject endPoint = jsonObject.optJSONObject("endPoint");
                    if (endPoint != null) {
                        //最后的终点
                        mOnOrderStateChangeListener.drawPolyline(normalWayPoint, endPoint, isUploadRoute, wayPointsJson);
                        // This return leaves the whole method, so the log entry below is skipped
                        // whenever an end point is drawn.
                        return;
                    }
                }

                mOnOrderStateChangeListener.drawPolyline(normalWayPoint, null, isUploadRoute, wayPointsJson);
            } catch (JSONException e) {
                Logger2.logStackTrace(e);
            }
        }
        // This log entry is also written when the listener is null, when wayPointsJson is empty, or after a
        // parse failure.
        try {
            JSONObject object = new JSONObject();
            object.put("action", "setNormalWayPointList");
            object.put("data", wayPointsJson);
            object.put("actionCode", "111110005");
            ServiceLocator2.getService(LogService.class).recordKeyValue("sctxModule", object.toString());

        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
    }

    /**
     * Validates and routes an order-state update, noting in actionDetail why it stopped. The
     * finally block sends that map to Analytics on every path, including early returns and
     * exceptions. OrderStateReporter is updated before the id and state checks, so it also sees an
     * empty id or state 0.
     */
    @AjxMethod("setOrderState")
    public void setOrderState(String jsonStr) {
        Map<String, String> actionDetail = new HashMap<>();
        try {
            actionDetail.put("action", "sctx.setOrderState");
            actionDetail.put("msg", jsonStr);

            // An empty string returns before parsing, with code "jsonStr == null".
            if (TextUtils.isEmpty(jsonStr)) {
                actionDetail.put("code", "jsonStr == null");
                return;
            }

            JSONObject object = new JSONObject(jsonStr);
            String orderId = object.optString("orderId");
            int state = object.optInt("orderState");

            OrderStateReporter.updateOrderState(orderId, state);

            // optString and optInt give "" and 0 for missing keys, so either gap stops here with
            // the same code text.
            if (TextUtils.isEmpty(orderId) || state == 0) {
                actionDetail.put("code", "orderState == 0");
                return;
            }
            ServiceLocator2.getService(OrderStatusService.class)
                    .onAjxOrderStateChange(orderId, state);

            // The bridge here is looked up by orderId in OrderStateListenerManager, not taken from
            // this module's mOnOrderStateChangeListener.
            JsMapBridge listener = OrderStateListenerManager.getInstance().getListener(orderId);
            if (listener == null) {
                actionDetail.put("code", "listener==null");
                return;
            }
            // The looked-up bridge must report the same order id; on a mismatch the id it holds is
            // recorded.
            if (!orderId.equals(listener.getOrderId())) {
                actionDetail.put("code", "orderId==" + listener.getOrderId());
                return;
            }

            // A non-empty passengersWay array sends the whole raw JSON through setLabel; otherwise
            // only the integer state goes to setOrderState. For example,
            // {"orderId":"a","orderState":3,"passengersWay":[]} takes the setOrderState path with
            // 3.
            JSONArray passengersWay = object.optJSONArray("passengersWay");
            if (passengersWay != null && passengersWay.length() > 0) {
                listener.setLabel(jsonStr);
            } else {
                listener.setOrderState(state);
            }

            // Only an update that passed every check reaches this log entry with orderId and
            // orderStatus.
            JSONObject jsonEvent = new JSONObject();
            jsonEvent.put("actionCode", "111002002");
            JSONObject mini_data = new JSONObject();
            mini_data.put("orderId", orderId);
            mini_data.put("orderStatus", state);
            jsonEvent.put("value", mini_data);
            LogService logService = ServiceLocator2.getService(LogService.class);
            logService.recordKeyValue("setOrderState", jsonEvent.toString());

        } catch (Exception e) {
            Logger2.logStackTrace(e);
        } finally {
            Analytics.trackEvent("ajx", "sdkSetOrderState", actionDetail);
        }
    }

    /**
     * Native entry point that attaches the bridge. An order-status callback registered earlier by
     * script is replayed onto the new bridge at once; the other callbacks are not. Passing null
     * detaches without clearing callbacks on the old bridge.
     */
    public void setOrderStateChangeListener(JsMapBridge callback) {
        mOnOrderStateChangeListener = callback;
        if (mOrderStatusJsFunctionCallback != null && mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.getVisibleRegion(mOrderStatusJsFunctionCallback);
        }
    }

    /**
     * Passes orderVia to the bridge's setParam unless it is empty or equal to the last value
     * passed on. The check ignores orderId, so the same orderVia for another order is dropped too.
     * A repeat gets through only if it parses as JSON with isUploadRouteMsg true; a repeat that is
     * not JSON throws, is logged and is dropped.
     */
    @AjxMethod("setOrderVia")
    public void setOrderVia(String orderId, String orderVia) {
        if (TextUtils.isEmpty(orderVia)) {
            return;
        }

        try {
            //避免值不变的频繁调用
            if (orderVia.equals(mLastOrderVia)) {
                //如果是没有变化的数据，但是要求一定要Update上传，则不进行过滤
                boolean isUpdateRouteMsg = new JSONObject(orderVia).optBoolean(KEY_IS_UPLOAD_ROUTE_MSG, false);
                if (!isUpdateRouteMsg) {
                    return;
                }
            }

            if (mOnOrderStateChangeListener != null) {
                // The cache changes only when a bridge exists, so a value dropped for lack of a
                // bridge is not filtered on the next call.
                mLastOrderVia = orderVia;
                mOnOrderStateChangeListener.setParam(orderId, orderVia);
            }
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
    }

    /**
     * mode is passed unchanged to setZoomLevel.
     */
    @AjxMethod(value = "setPathFindMode")
    public void setPathFindMode(int mode) {
        if (mOnOrderStateChangeListener == null) {
            return;
        }
        mOnOrderStateChangeListener.setZoomLevel(mode);
    }

    @AjxMethod("setViaEtaCallback")
    public void setViaEtaCallback(JsFunctionCallback callback) {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.setViaEtaCallback(callback);
        }
    }

    /**
     * Forwards to stopTracking, while hideInitDriveRoute forwards to clearOverlays.
     */
    @AjxMethod(value = "showInitDriveRoute")
    public void showInitDriveRoute() {
        if (mOnOrderStateChangeListener == null) {
            return;
        }
        mOnOrderStateChangeListener.stopTracking();
    }

    /**
     * Synchronous; the raw JSON goes to setMapStyle.
     */
    @AjxMethod(value = "showWaitRoute", invokeMode = "sync")
    public void showWaitRoute(String waitRouteJson) {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.setMapStyle(waitRouteJson);
        }
    }

    /**
     * Starts navigation through requestRoute and passes setIsNotNeedShowProtocolCallback, which
     * the bridge can use to update the flag that isInNavi reads. Without a bridge nothing happens
     * and the script callback is never called.
     */
    @AjxMethod("startNavi")
    public void startNavi(String json, JsFunctionCallback callback,
                          String serviceWay) {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.requestRoute(json, callback,
                    setIsNotNeedShowProtocolCallback,
                    serviceWay);
        }
    }

    /**
     * params is not used; WalkNaviManager starts from its own state.
     */
    @AjxMethod(value = "startWalkNavi")
    public void startWalkNavi(String params) {
        WalkNaviManager.getInstance().startWalkNavi();
    }

    /**
     * Always dispatches "onStopNavi" first. During navigation it resets the layout of this
     * module's bridge or, failing that, of the manager's last listener, both cast to
     * DriveNaviController, and returns if neither exists. For example, with no module bridge but a
     * last listener, that listener's layout is reset and the next null check then returns.
     */
    @AjxMethod(value = "stopNavi")
    public void stopNavi(Boolean isHideStartNaviButton) {
        NaviModeManager.getInstance().dispatchEvent("onStopNavi", null);

        if (isInNavi()) {
            if (mOnOrderStateChangeListener != null) {
                ((DriveNaviController) mOnOrderStateChangeListener).resetLayout();
            } else if (OrderStateListenerManager.getInstance().getLastListener() != null) {
                ((DriveNaviController) OrderStateListenerManager.getInstance().getLastListener()).resetLayout();
            } else {
                return;
            }
        }
        if (mOnOrderStateChangeListener == null) {
            return;
        }
        // Runs only when startNavi's callback has set isNotNeedShowProtocol to false.
        if (!isNotNeedShowProtocol) {
            mOnOrderStateChangeListener.setCompassEnabled(true);
        }
        // The Boolean may arrive null from script; only an explicit true is forwarded, so false
        // never reaches setTrafficEnabled.
        if (null != isHideStartNaviButton && isHideStartNaviButton) {
            mOnOrderStateChangeListener.setTrafficEnabled(isHideStartNaviButton);
        }
    }

    @AjxMethod(value = "stopWalkNavi")
    public void stopWalkNavi() {
        WalkNaviManager.getInstance().stopWalkNavi();
    }

    /**
     * The script number is truncated toward zero, so -1.7 becomes -1 and 1.9 becomes 1.
     */
    @AjxMethod(value = "switchParallelRoad")
    public void switchParallelRoad(double side) {
        int sideInt = (int) side;
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.switchParallelRoad(sideInt);
        }
    }

    @AjxMethod("upDateNaviTopLeftView")
    public void upDateNaviTopLeftView(String url) {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.showInfoWindow(url);
        }
    }

    @AjxMethod("updateNaviCenterParams")
    public void updateNaviCenterParams(String params) {
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.bindNaviView(params);
        }
    }

    /**
     * Reads orderId and price and forwards them to setLayerOpacity; a missing price becomes NaN
     * and a missing orderId an empty string.
     */
    @AjxMethod("updateOrder")
    public void updateOrderInfo(String orderInfo) {
        if (TextUtils.isEmpty(orderInfo)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(orderInfo);
            String orderId = object.optString("orderId");
            double price = object.optDouble("price");
            if (mOnOrderStateChangeListener != null) {
                mOnOrderStateChangeListener.setLayerOpacity(orderId, price);
            }
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
    }

    /**
     * Logs the raw point JSON first as a best effort, then passes it to removeMarker on the
     * bridge.
     */
    @AjxMethod("updatePointByWalk")
    public void updatePointByWalk(String pointJson) {
        if (TextUtils.isEmpty(pointJson)) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("actionCode", "111111001");
            object.put("info", pointJson);
            ServiceLocator2.getService(LogService.class).recordKeyValue("sctxWalkNavi", object.toString());
        } catch (Exception e) {
        }
        if (mOnOrderStateChangeListener != null) {
            mOnOrderStateChangeListener.removeMarker(pointJson);
        }
    }

    /**
     * Returns the cached cloud switch and reports the result to Analytics on every call.
     */
    @AjxMethod(value = "useNewRouteCloudSwitch", invokeMode = "sync")
    public boolean useNewRouteCloudSwitch() {
        boolean useNewRoute = useNewRouteSwitch();
        try {
            JSONObject object = new JSONObject();
            object.put("action", "useNewRouteCloudSwitch");
            object.put("result", useNewRoute);
            Analytics.trackEvent("native", "use_new_route_switch", object.toString());
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
        return useNewRoute;
    }

    ///////////////////////////////////////关于步行导航算路////////////////////////////////////////

    @AjxMethod(value = "walkRoutePlan")
    public void walkRoutePlan(String jsonStr, JsFunctionCallback invokeJSCallback) {
        // An empty request is answered at once with {"type":-1} through the callback, which must
        // be non-null for that reply.
        if (TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject object = new JSONObject();
                object.put("type", -1);
                invokeJSCallback.callback(object.toString());
            } catch (JSONException e) {
            }
            return;
        }
        // Before planning, an existing drive controller is told onComplete and then redraws with
        // the "walkPlan" tag, in that order.
        if (DriveNaviController.instance != null) {
            DriveNaviController.instance.onComplete();
            DriveNaviController.instance.drawRoute("walkPlan");
        }
        WalkNaviManager.getInstance().walkRoutePlan(jsonStr, invokeJSCallback);
    }

    @AjxMethod(value = "walkRoutePreview")
    public void walkRoutePreview() {
        WalkNaviManager.getInstance().walkRoutePreview();
    }

    /**
     * Always returns true.
     */
    @AjxMethod(invokeMode = "sync", value = "isSupportSctxOptimization")
    public boolean isSupportSctxOptimization() {
        return true;
    }
}
