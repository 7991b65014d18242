/*
 * Implements the Ajx "diynavi" module, which lets JS drive the native navigation view. Most
 * methods fetch the DriveNaviController and the SCTXNaviView from the JsBridge singleton on every
 * call rather than caching them. Only the AMap instance is captured once, in the constructor. The
 * two callbacks JS registers are kept in fields so onModuleDestroy can unregister them from
 * JsBridge. Traffic on/off is cached in mTrafficStatus, which setTrafficStatus writes and the
 * synchronous getTrafficStatus reads. Show mode 1 is used by continueNavi, setScreenAnchor and
 * stopPreviewNavi; mode 2 is used by previewNavi.
 */
package com.valdevia.business.sctx;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.sctx.RouteOverlayOptions;
import com.amap.sctx.SCTXNaviView;
import com.amap.sctx.SCTXNaviViewOptions;
import com.amap.sctx.service.SCTXServiceManager;
import com.amap.sctx.service.interfaces.IAMapNaviService;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CloudConfigService;
import unnamed.DriveNaviController;
import unnamed.JsBridge;
import unnamed.Logger2;
import unnamed.MapEngineManager;
import unnamed.ServiceLocator2;

/**
 * 导航相关的功能，供JS调用
 */
@AjxModule(value = ModuleDiyNavi.MODULE_NAME)
public class ModuleDiyNavi extends AbstractModule {
    public static final String MODULE_NAME = "diynavi";
    private static final String KEY_IS_OPEN = "isOpen";
    /**
     * Route type passed to reCalculateRoute when refreshNavi takes the non-SCTX path with an order
     * state of 55000 or above.
     */
    private static final int SEND_DRIVING = 10;
    /**
     * Route type passed to reCalculateRoute when the order state is below 55000.
     */
    private static final int ACCEPT_DRIVING = 17;
    private Context mContext;
    /**
     * Holds the most recently registered callback so onModuleDestroy can remove it from JsBridge.
     */
    private JsFunctionCallback mNaviDataCallback;
    private JsFunctionCallback mNaviEventListener;
    private AMap mSdkMap;
    /**
     * 1 means traffic is shown; setTrafficStatus treats any other value as off.
     */
    public int mTrafficStatus = 1;
    /**
     * Together with minZoom, this bounds the zoom clamp in zoomInNavi and zoomOutNavi.
     */
    public float maxZoom = 18;
    public float minZoom = 8;

    public ModuleDiyNavi(IAjxContext context) {
        super(context);
        mContext = context.getNativeContext();
        // The map is resolved once here, so traffic and zoom calls act on the instance that exists
        // when the module is created.
        mSdkMap = MapEngineManager.getInstance().getAMap();
    }

    @AjxMethod("setNaviDataCallback")
    public void setNaviDataCallback(JsFunctionCallback callback) {
        if (callback != null) {
            mNaviDataCallback = callback;
            JsBridge jsBridge = JsBridge.getInstance();
            // Removing before adding means a repeated call with the same callback replaces its
            // registration instead of stacking a second one.
            jsBridge.removeNaviDataCallback(callback);
            jsBridge.addNaviDataCallback(callback);
        }
    }

    @AjxMethod("continueNavi")
    public void continueNavi() {
        JsBridge jsBridge = JsBridge.getInstance();
        DriveNaviController controller = jsBridge.getNaviController();
        // The overlay is hidden before the view is switched back to show mode 1, the same steps
        // stopPreviewNavi takes.
        controller.setOverlayVisible(false);
        SCTXNaviView view = jsBridge.getNaviViewHolder().getNaviView();
        view.setNaviShowMode(1);

    }

    @AjxMethod("setNaviEventListener")
    public void setNaviEventListener(JsFunctionCallback callback) {
        if (callback != null) {
            mNaviEventListener = callback;
            JsBridge jsBridge = JsBridge.getInstance();
            jsBridge.removeNaviEventListener(callback);
            jsBridge.addNaviEventListener(callback);
        }
    }

    /**
     * Reads the routeRecalUseSCTX flag from the "ajx_cloud_nativeDepend" cloud config JSON. A
     * parsed object without the flag returns true because the default is 1. Any exception,
     * including config text that does not parse as a JSON object, is logged and returns false. For
     * example, {"routeRecalUseSCTX":0} returns false.
     */
    private static boolean useSCTXRecalculate() {
        try {
            CloudConfigService configService = ServiceLocator2.getService(CloudConfigService.class);
            String configJsonString = configService.getConfig("ajx_cloud_nativeDepend", "");
            JSONObject jsonObject = new JSONObject(configJsonString);
            int use = jsonObject.optInt("routeRecalUseSCTX", 1);
            return use == 1;
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
        return false;
    }

    @AjxMethod("refreshNavi")
    public void refreshNavi() {
        DriveNaviController controller = JsBridge.getInstance().getNaviController();
        if (useSCTXRecalculate()) {
            controller.refreshOrderView();
        } else {
            final int type;
            // The route type is picked from the order state: 54999 gives ACCEPT_DRIVING (17), and
            // 55000 or more gives SEND_DRIVING (10).
            if (controller.getOrderState() < 55000) {
                type = ACCEPT_DRIVING;
            } else {
                type = SEND_DRIVING;
            }
            IAMapNaviService service = SCTXServiceManager.getService(IAMapNaviService.class);
            service.reCalculateRoute(type);
        }
    }

    @AjxMethod("switchParallelRoad")
    public void switchParallelRoad(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            // optString also turns a numeric value into text, so {"type":2} gives "2", which is
            // parsed to 2; a missing key gives 0.
            String parallelRoadType = json.optString("type", "0");
            JsBridge.getInstance().getNaviController().switchParallelRoad(Integer.parseInt(parallelRoadType));
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
    }

    @AjxMethod("setScreenAnchor")
    public void setScreenAnchor(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        DriveNaviController naviController = JsBridge.getInstance().getNaviController();
        // A missing controller ends the call quietly, before any options are read.
        if (naviController == null) {
            return;
        }
        SCTXNaviViewOptions naviOptions = naviController.getNaviViewOptions();
        SCTXNaviView sctxNaviView = JsBridge.getInstance().getNaviViewHolder().getNaviView();
        try {
            JSONObject json = new JSONObject(data);
            String x = json.optString("x", "0");
            String y = json.optString("y", "0");
            float xPos = Float.parseFloat(x);
            float yPos = Float.parseFloat(y);
            // A zero on either axis skips the update, and a missing key defaults to "0". For
            // example, {"x":0.5} alone leaves y at 0, so nothing changes. The view also has to
            // exist and the options must be non-null.
            if (xPos != 0 && yPos != 0 && naviOptions != null && sctxNaviView != null) {
                // The same options object is changed and then pushed back into the view so the new
                // centre point takes effect.
                naviOptions.setPointToCenter(xPos, yPos);
                sctxNaviView.setSCTXNaviViewOptions(naviOptions);
                JsBridge.getInstance().getNaviViewHolder().getNaviView().setNaviShowMode(1);
            }
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
    }

    @AjxMethod("setMenuClick")
    public void setMenuClick() {
        JsBridge.getInstance().getNaviController().showSettings();
    }

    @AjxMethod(value = "getTrafficStatus", invokeMode = "sync")
    public int getTrafficStatus() {
        return mTrafficStatus;
    }

    @AjxMethod("setTrafficStatus")
    public void setTrafficStatus(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            // A missing isOpen field defaults to 1, which turns traffic on. {"isOpen":0} turns off
            // both the map traffic layer and the traffic colouring on the route line.
            mTrafficStatus = json.optInt(KEY_IS_OPEN, 1);
            mSdkMap.setTrafficEnabled(mTrafficStatus == 1);
            SCTXNaviViewOptions naviOptions = JsBridge.getInstance().getNaviController().getNaviViewOptions();
            SCTXNaviView sctxNaviView = JsBridge.getInstance().getNaviViewHolder().getNaviView();
            if (naviOptions != null && sctxNaviView != null) {
                naviOptions.setDrawTrafficLine(mTrafficStatus == 1);
                sctxNaviView.setSCTXNaviViewOptions(naviOptions);
            }

        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }

    }

    @AjxMethod("zoomInNavi")
    public void zoomInNavi(String data) {
        // The current zoom is read before the empty-input check, so the camera position is queried
        // even for empty input.
        float currentZoom = mSdkMap.getCameraPosition().zoom;
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            // The requested level comes from the isOpen key as an integer, default 0. The clamp
            // looks at the current camera zoom, not the request. At a current zoom of 18.5 the
            // camera goes to 18, at 7 it goes to 8, and otherwise the requested level is applied.
            float level = json.optInt(KEY_IS_OPEN, 0);
            if (currentZoom >= maxZoom) {
                level = maxZoom;
            } else if (currentZoom <= minZoom) {
                level = minZoom;
            }
            CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(level);
            mSdkMap.moveCamera(cameraUpdate);
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
    }

    @AjxMethod("zoomOutNavi")
    public void zoomOutNavi(String data) {
        float currentZoom = mSdkMap.getCameraPosition().zoom;
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            // Follows the same rule as zoomInNavi: the request is read from isOpen and replaced by
            // maxZoom or minZoom when the current zoom is at or past either bound.
            float level = json.optInt(KEY_IS_OPEN, 0);
            if (currentZoom >= maxZoom) {
                level = maxZoom;
            } else if (currentZoom <= minZoom) {
                level = minZoom;
            }
            CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(level);
            mSdkMap.moveCamera(cameraUpdate);
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
    }

    @AjxMethod("previewNavi")
    public void previewNavi() {
        SCTXNaviViewOptions options = JsBridge.getInstance().getNaviController().getNaviViewOptions();
        SCTXNaviView sctxNaviView = JsBridge.getInstance().getNaviViewHolder().getNaviView();
        RouteOverlayOptions options1 = JsBridge.getInstance().getRouteOverlayOptions();
        // Route overlay options are applied only when the options, view and overlay settings all
        // exist. The overlay hiding and the switch to show mode 2 below run regardless.
        if (options != null && sctxNaviView != null && options1 != null) {
            options.setRouteOverlayOptions(options1);
            sctxNaviView.setSCTXNaviViewOptions(options);
        }
        JsBridge.getInstance().getNaviController().setOverlayVisible(false);
        JsBridge.getInstance().getNaviViewHolder().getNaviView().setNaviShowMode(2);
    }

    @AjxMethod("stopPreviewNavi")
    public void stopPreviewNavi() {
        JsBridge.getInstance().getNaviController().setOverlayVisible(false);
        SCTXNaviView sctxNaviView = JsBridge.getInstance().getNaviViewHolder().getNaviView();
        sctxNaviView.setNaviShowMode(1);
    }

    @AjxMethod("selectRouteIntersection")
    public void selectRouteIntersection(String data) {
        JsBridge jsBridge = JsBridge.getInstance();
        DriveNaviController controller = jsBridge.getNaviController();
        // The raw string from JS is passed to the controller unparsed.
        controller.updateOrderState(data);
    }

    @Override
    public void onModuleDestroy() {
        super.onModuleDestroy();
        // Unregisters the callbacks tracked in the fields so JsBridge does not keep invoking
        // callbacks after the module is gone.
        JsBridge jsBridge = JsBridge.getInstance();
        jsBridge.removeNaviDataCallback(mNaviDataCallback);
        jsBridge.removeNaviEventListener(mNaviEventListener);
    }

}
