package unnamed;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.view.DriveWayView;
import com.amap.api.navi.view.NextTurnTipView;
import com.amap.sctx.service.interfaces.IAMapNaviService;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.common.R;
import com.valdevia.ajx3.views.Ajx3NextTurnTipView;
import com.valdevia.business.sctx.NaviDeclarePage;
import com.valdevia.global.AMapAppGlobal;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import org.json.JSONException;
import org.json.JSONObject;

public class DriveNaviController extends BaseOrderNavi {
    public static DriveNaviController instance;
    public static final AtomicReference<DriveNaviController> instanceRef = new AtomicReference<>();
    public RelativeLayout.LayoutParams layoutParams;
    public IAMapNaviService naviService;
    public RelativeLayout mainLayout;
    public com.valdevia.global.Callback callback;
    public NaviRouteHolder markerManager;
    public int actionState;
    public String naviPathTag;
    public boolean guideEnabled = false;
    public boolean isNaviStarted = false;
    public boolean isGpsWeak = false;
    public int currentSpeed = 0;
    public boolean hasCountDownNetwork = false;
    public boolean isActive = false;
    public long lastRouteTime = 0L;
    public int currentStep = -1;
    public boolean isLoading = false;
    public boolean active = false;
    public boolean isCancelled = false;
    public AMap.InfoWindowAdapter infoWindowAdapter =
            new AMap.InfoWindowAdapter() {
                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }

                @Override
                public View getInfoWindow(Marker marker) {
                    return null;
                }
            };

    public NaviInfo naviInfo2 = null;
    public AMapLaneInfo laneInfo = null;
    public String laneType = "0";
    public AMapNaviCross crossInfo = null;
    public String crossType = "0";
    public Bitmap crossBitmap = null;
    public String crossImageType = "0";
    public int roadCount = 1;
    public CustomNaviViewHolder carIconHelper = new CustomNaviViewHolder(this);
    public NaviHandler handler = new NaviHandler(this);
    public int defaultMode = 201;
    public View bubbleView = null;
    public int lastCameraAngle = -9999;
    public Bitmap cachedBitmap = null;
    public final ViewModePanel settingsPanel = new ViewModePanel(nativeContext);

    /**
     * An empty name or a failed load leaves both the marker and overlayOptions unchanged.
     */
    public final void setStartPointIcon(String iconName) {
        if (!TextUtils.isEmpty(iconName)) {
            Bitmap bitmap = AjxImageLoader.loadBitmapFromContext(ajxContext, iconName);
            if (bitmap != null) {
                Marker startMarker = this.markerManager.getStartMarker();
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
                if (startMarker != null) {
                    startMarker.setIcon(descriptor);
                }
                // The descriptor is recorded in overlayOptions whether or not a start marker
                // exists yet.
                this.overlayOptions.startPointIcon(descriptor);
            }
        }
    }

    public final void applyMargins(int type) {
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (type == 1) {
            // These early returns skip setLayoutParams, so mainLayout keeps its previous params
            // while the field already holds fresh full-size ones.
            if (naviPathTag == null) return;
            try {
                JSONObject obj = new JSONObject(naviPathTag);
                if (!obj.has("padding")) return;
                JSONObject paddingObj = obj.optJSONObject("padding");
                int left = paddingObj.optInt("left");
                int top = paddingObj.optInt("top");
                int right = paddingObj.optInt("right");
                int bottom = paddingObj.optInt("bottom");
                float dpTop = top;
                DimensionUtils.standardUnitToPixelPrecise(dpTop);
                float dpBottom = bottom;
                DimensionUtils.standardUnitToPixelPrecise(dpBottom);
                // Only top and bottom are converted from standard units to pixels; left and right
                // are passed as given.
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
        // Anchors outside 0..1 on either axis fall back to the centre, e.g. (0.5, 1.2) becomes
        // (0.5, 0.5); a valid pair is used as given.
        if (xAnchor >= 0.0 && xAnchor <= 1.0 && yAnchor >= 0.0 && yAnchor <= 1.0) {
            options.anchor((float) xAnchor, (float) yAnchor);
        } else {
            options.anchor(0.5F, 0.5F);
        }
        return options;
    }

    public final void showDeclarePage(String orderId, JsFunctionCallback callback1) {
        RouteRequester.logEvent("dri-fullNavigatorsafe", "show", null);
        NaviDeclarePage.ActionListener cancelListener = new NaviDeclarePage.ActionListener() {
            @Override
            public void onResult() {
                if (debugFlagA) {
                    NaviModeManager.getInstance().dispatchEvent("onNaviError", null);
                }
                RouteRequester.logEvent("dri-fullNavigatorsafe", "cancelClick", null);
                if (DriveNaviController.getGlobalCallback(DriveNaviController.this) != null) {
                    // Cancel also reports Boolean.TRUE, the same value as the agree path.
                    DriveNaviController.getGlobalCallback(DriveNaviController.this).callback(Boolean.TRUE);
                }
            }
        };

        NaviDeclarePage.ActionListener agreeListener = new NaviDeclarePage.ActionListener() {
            @Override
            public void onResult() {
                DriveNaviController.setAgreeNaviDeclare(true);
                RouteRequester.logEvent("dri-fullNavigatorsafe", "agreeClick", null);
                // In full screen the agree click only records the choice and fires the global
                // callback; otherwise the order callback runs first.
                if (!DriveNaviController.isFullScreen(DriveNaviController.this)) {
                    DriveNaviController.invokeCallbackStatic(DriveNaviController.this, orderId, callback1);
                }
                if (DriveNaviController.getGlobalCallback(DriveNaviController.this) != null) {
                    DriveNaviController.getGlobalCallback(DriveNaviController.this).callback(Boolean.TRUE);
                }
            }
        };

        CallbackBundle bundle = new CallbackBundle();
        bundle.put("bundle_key_cancel_listener", cancelListener);
        bundle.put("bundle_key_agree_listener", agreeListener);
        PageManager.getInstance().openPage(NaviDeclarePage.class, bundle);
    }

    public void resetLayout() {
        if (layoutParams != null) {
            layoutParams.setMargins(0, 0, 0, 0);
            mainLayout.setLayoutParams(layoutParams);
        }
        // resetView runs 10 ms later, after exitNavi has run and callback has been cleared on this
        // pass.
        mainLayout.postDelayed(() -> resetView(), 10L);
        exitNavi();
        callback = null;
    }

    public void showSettings() {
        bubbleView = LayoutInflater.from(nativeContext).inflate(R.layout.sctx_navi_set_layout, null);

        settingsPanel.setParentView(bubbleView);
        settingsPanel.bindViews();

        AjxPageCallback callbackActivity = AMapAppGlobal.getNewMapActivity();
        // instanceof also rejects a null activity, so the bubble is only handed over when one is
        // present.
        if (callbackActivity instanceof AjxPageCallback) {
            callbackActivity.onView(2, bubbleView);
        }

        settingsPanel.startDismissTimer();
    }

    public void switchParallelRoad(int direction) {
        if (naviService != null) {
            naviService.switchParallelRoad(direction);
        }
    }

    public void retryNavi() {
        // Removing first keeps a single pending message 1; each call pushes the timeout a full 60
        // s out.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 60000L);
    }

    public void recalculateRoute() {
        int state = orderState;
        // Only order states above 25000 and up to 65000 inclusive can trigger a recalculation.
        if (state <= 65000 && state > 25000) {
            // A non-zero result means fine location is not granted, so nothing is cleared or
            // logged.
            if (ContextCompat.checkSelfPermission(AMapAppGlobal.getApplication(), "android.permission.ACCESS_FINE_LOCATION") != 0) {
                return;
            }
            // && binds tighter than ||, so the route is cleared whenever GPS is not weak, or when
            // the service exists but has no path; with GPS weak and a null service nothing
            // happens.
            if (naviService != null && naviService.getNaviPath() == null || !isGpsWeak) {
                markerManager.clearRoute();
                isNaviStarted = false;

                try {
                    JSONObject obj = new JSONObject();
                    obj.put("orderId", getCurrentCity());
                    obj.put("action", "doReCalculateRoute");
                    obj.put("orderState", getOrderState());
                    Analytics.trackEvent("sdk", "sdk_recalc_route", obj.toString());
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
        actionState = 0;

        try {
            JSONObject obj = new JSONObject();
            obj.put("orderId", getCurrentCity());
            obj.put("actionCode", "111107002");
            ((LogService) ServiceLocator2.getService(LogService.class)).recordKeyValue("sctxNavi", obj.toString());
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }

        if (carIconHelper != null) {
            carIconHelper.show(callback, nativeContext, orderId);
        }

        guideEnabled = false;
        NaviModeManager.getInstance().setNaviMapMode(0);
        showDefaultNavi(0);
        // Without network the navigation is marked started and a retry is scheduled 60 s out.
        if (!NetworkUtils2.isNetworkAvailable(AMapAppGlobal.getApplication())) {
            isNaviStarted = true;
            retryNavi();
        }
    }

    public void showCrossView(AMapNaviCross cross, String type) {
        if (debugFlagA) {
            // The latest cross and type are stored before dispatching, even if the dispatch then
            // fails.
            crossInfo = cross;
            crossType = type;
            try {
                JSONObject obj = new JSONObject();
                obj.put("type", 5);
                JSONObject dataObj = new JSONObject();
                dataObj.put("value", type);
                obj.put("data", dataObj);

                if (cross != null && TextUtils.equals("1", type)) {
                    NaviViewManager.getInstance().getCrossHolder().getmCustomCrossWayView().setRealBitmapInCrossWayView(cross);
                }

                JsBridge.getInstance().dispatch(obj.toString());
            } catch (JSONException e) {
                Logger2.logStackTrace(e);
            }
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("action", "showCross");
            obj.put("type", type);
            obj.put("actionCode", "111112002");
            // value is true only for type "1"; null, empty or any other string gives false.
            boolean value = !TextUtils.isEmpty(type) && TextUtils.equals(type, "1");
            obj.put("value", value);
            ((LogService) ServiceLocator2.getService(LogService.class)).recordKeyValue("sctxDiyNavi", obj.toString());
        } catch (Exception e) {
        }
    }

    public final void drawLineWithIcon(LatLng start, LatLng end, String imageUrl) {
        BitmapDescriptor descriptor = null;
        if (!TextUtils.isEmpty(imageUrl)) {
            Bitmap bitmap = AjxImageLoader.loadBitmapFromContext(ajxContext, imageUrl);
            descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        }
        drawWalkRoute(start, end, descriptor);
    }

    public void showDriveWayView(AMapLaneInfo info, String type) {
        if (debugFlagA) {
            laneInfo = info;
            laneType = type;
            Bitmap bitmap = null;
            if (info != null) {
                DriveWayView driveWayView = new DriveWayView(nativeContext.getApplicationContext());
                driveWayView.loadDriveWayBitmap(info);
                // The lane view is never attached; it is rendered into a descriptor only to obtain
                // its bitmap.
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(driveWayView);
                bitmap = descriptor.getBitmap();
            }
            int width = 0;
            int height = 0;
            // Width and height stay 0 whenever the lane image is cleared, so the page gets a zero
            // size for hidden lanes.
            if (TextUtils.equals("1", type) && bitmap != null) {
                NaviViewManager.getInstance().getDriveWayHolder().getmDriveWayView().setImageBitmap(bitmap);
                width = (int) DimensionUtils.pixelToStandardUnit(bitmap.getWidth());
                height = (int) DimensionUtils.pixelToStandardUnit(bitmap.getHeight());
            } else {
                NaviViewManager.getInstance().getDriveWayHolder().getmDriveWayView().setImageBitmap(null);
            }

            try {
                JSONObject obj = new JSONObject();
                obj.put("type", 6);
                JSONObject dataObj = new JSONObject();
                dataObj.put("value", type);
                dataObj.put("width", width);
                dataObj.put("height", height);
                obj.put("data", dataObj);

                JsBridge.getInstance().dispatch(obj.toString());
            } catch (JSONException e) {
                Logger2.logStackTrace(e);
            }
            try {
                JSONObject obj = new JSONObject();
                obj.put("action", "showDriveWay");
                // String concatenation turns a null info into the text "null" instead of throwing.
                obj.put("AMapLaneInfo", "" + info);
                obj.put("type", type);
                obj.put("actionCode", "111112003");
                boolean value = !TextUtils.isEmpty(type) && TextUtils.equals(type, "1");
                obj.put("value", value);
                ((LogService) ServiceLocator2.getService(LogService.class)).recordKeyValue("sctxDiyNavi", obj.toString());
            } catch (Exception e) {
            }
        }
    }

    /**
     * Switching on a String throws NullPointerException when type is null.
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
                // defaultMode starts at 201, so the first "startEnd" call returns 202, the next
                // 203, and the counter never resets here.
                return defaultMode;
            case "route":
                return 51;
            default:
                return 10;
        }
    }

    public void notifyGpsWeak(boolean isWeak) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("type", 2);
            JSONObject dataObj = new JSONObject();
            dataObj.put("GPSiSWeak", isWeak);
            obj.put("data", dataObj);

            JsBridge.getInstance().dispatchState(obj.toString());

            JSONObject logObj = new JSONObject();
            logObj.put("actionCode", "111110003");
            JSONObject valObj = new JSONObject();
            valObj.put("gpsWeak", isWeak);
            logObj.put("value", valObj);
            ((LogService) ServiceLocator2.getService(LogService.class)).recordKeyValue("sctxModule", logObj.toString());
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
    }

    public NaviRouteHolder getMarkerManager() {
        return markerManager;
    }

    public void showCrossImage(Bitmap bitmap, String type) {
        if (debugFlagA) {
            Handler naviHandler = handler;
            if (naviHandler != null) {
                // The bitmap and type are stored and the image is handed to the handler as message
                // 7 instead of being applied here; the analytics event below is sent even when
                // debugFlagA is off.
                crossBitmap = bitmap;
                crossImageType = type;
                Message msg = naviHandler.obtainMessage();
                msg.what = 7;
                msg.obj = bitmap;
                handler.sendMessage(msg);
            }
        }

        Map<String, String> params = new ArrayMap<>();
        params.put("action", "showModeCross");
        params.put("type", type);
        Analytics.trackMapEvent("sdk", "show_cross_img", params);
    }

    public void onMapTypeChanged(int type) {
        if (debugFlagA) {
            // roadCount keeps the raw type, while the page only receives "1" for type 1 and "0"
            // for any other value.
            roadCount = type;
            try {
                JSONObject obj = new JSONObject();
                obj.put("type", 4);
                JSONObject dataObj = new JSONObject();
                dataObj.put("value", type == 1 ? "1" : "0");
                obj.put("data", dataObj);

                JsBridge.getInstance().dispatch(obj.toString());
            } catch (JSONException e) {
                Logger2.logStackTrace(e);
            }
        }
    }

    public void onLocationUpdate(AMapNaviLocation location) {
        if (location == null) return;

        // Speed is truncated toward zero, e.g. 12.9 becomes 12.
        currentSpeed = (int) location.getSpeed();

        if (debugFlagB) {
            // The speed view is restyled only when lastRouteTime has been set (> 0), more than 1.5
            // s have passed and nothing is loading; resetting it to 0 below makes this run once
            // per setting.
            if (System.currentTimeMillis() - lastRouteTime > 1500L && lastRouteTime > 0 && !isLoading) {
                if (NaviViewManager.getInstance().getSpeedHolder() != null) {
                    String colorStr = NaviViewManager.getInstance().getSpeedColor();
                    TextView speedTextView = NaviViewManager.getInstance().getSpeedHolder().getmTextView();
                    speedTextView.setTextColor(Color.parseColor(colorStr));
                    speedTextView.setBackground(NaviViewManager.getInstance().getSpeedBackground(ajxContext,
                            NaviViewManager.getInstance().getSpeedBackgroundId()));
                    View circleView = NaviViewManager.getInstance().getSpeedHolder().getmCircleView();
                    // 0 is View.VISIBLE and 8 is View.GONE; the circle is hidden and its animation
                    // stopped only if it is showing.
                    if (circleView.getVisibility() == 0) {
                        circleView.setVisibility(8);
                        circleView.clearAnimation();
                    }
                }
                lastRouteTime = 0;
                isActive = false;
                hasCountDownNetwork = false;
            }

            // While loading, the step dispatch and the speed text update are both skipped, though
            // currentSpeed is already stored.
            if (isLoading) return;

            if (currentStep != 0) {
                try {
                    // currentStep is set before dispatching, so type 14 is sent once until
                    // something else changes currentStep, even if building the JSON fails.
                    currentStep = 0;
                    JSONObject obj = new JSONObject();
                    obj.put("type", 14);
                    JSONObject dataObj = new JSONObject();
                    dataObj.put("value", "0");
                    obj.put("data", dataObj);
                    JsBridge.getInstance().dispatch(obj.toString());
                } catch (JSONException e) {
                    Logger2.logStackTrace(e);
                }
            }
        }

        // lastCameraAngle holds the last speed written to the view; its start value of -9999 makes
        // the first update always display, and later calls with an unchanged speed skip the view
        // work.
        if (lastCameraAngle == currentSpeed) return;

        // A negative speed is shown as "--" instead of a number.
        if (currentSpeed < 0) {
            if (NaviViewManager.getInstance().getSpeedHolder() != null &&
                    NaviViewManager.getInstance().getSpeedHolder().getmTextView() != null) {
                NaviViewManager.getInstance().getSpeedHolder().getmTextView().setText("--");
            }
        } else {
            if (NaviViewManager.getInstance().getSpeedHolder() != null &&
                    NaviViewManager.getInstance().getSpeedHolder().getmTextView() != null) {
                NaviViewManager.getInstance().getSpeedHolder().getmTextView().setText(String.valueOf(currentSpeed));
            }
        }
        lastCameraAngle = currentSpeed;
    }

    public final String getDriverAutoNavi() {
        return ((PreferenceProvider) ServiceLocator2.getService(PreferenceProvider.class))
                .get("persistentSettingConfig").getString("driverAutoNavi", "");
    }

    public void updateTurnTipIcon(int iconType, Bitmap bitmap) {
        // Updates need debugFlagA and at least one registered turn tip view; otherwise only an
        // error event is tracked, and only under sessionFlagA.
        if (debugFlagA && NaviViewManager.getInstance().getTurnTipViews().size() > 0) {
            try {
                if (sessionFlagA) {
                    JSONObject obj = new JSONObject();
                    obj.put("action", "allTurnTip");
                    obj.put("iconType", iconType);
                    // The Bitmap object itself is put into the JSON, so the event carries its
                    // string form, not image data.
                    obj.put("bitmap", bitmap);
                    Analytics.trackEvent("native", "sdk_turnIcon", obj.toString());
                }
            } catch (Exception e) {
                Logger2.logStackTrace(e);
            }

            if (bitmap == null) {
                int size = NextTurnTipView.defaultIconTypes.length;
                // Only an iconType within the defaultIconTypes array gets a default image;
                // otherwise bitmap stays null and the loop below leaves every view unchanged.
                if (iconType < size && iconType > -1) {
                    bitmap = BitmapFactory.decodeResource(nativeContext.getResources(), NextTurnTipView.defaultIconTypes[iconType]);
                }
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("action", "updateTurnTipView");
                    obj.put("iconType", iconType);
                    obj.put("defaultIconSize", size);
                    obj.put("bitmap", bitmap);
                    Analytics.trackEvent("native", "sdk_turnIcon", obj.toString());
                } catch (Exception e) {
                    ErrorReporter4.reportError(e);
                }
            } else if (sessionFlagB) {
                // The comparison is by reference, so only the same Bitmap object as last time is
                // skipped; an equal but new bitmap is applied again.
                if (cachedBitmap == bitmap) return;
                cachedBitmap = bitmap;
            }

            for (Map.Entry<String, Ajx3NextTurnTipView> entry : NaviViewManager.getInstance().getTurnTipViews().entrySet()) {
                if (entry.getValue() != null && bitmap != null) {
                    entry.getValue().getmNextTurnTipView().setImageBitmap(bitmap);
                }
            }
        } else if (sessionFlagA) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("action", "turnTipError");
                obj.put("type", iconType);
                obj.put("tipList", NaviViewManager.getInstance().getTurnTipViews().size());
                Analytics.trackEvent("native", "sdk_turnIcon", obj.toString());
            } catch (Exception e) {
                ErrorReporter4.reportError(e);
            }
        }
    }
}
