package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.AMapNaviIndependentRouteListener;
import com.amap.api.navi.enums.TravelStrategy;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviPathGroup;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.image.ImageCache;
import com.autonavi.minimap.ajx3.loader.ImageCallback;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.common.R;
import com.valdevia.global.AMapAppGlobal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;

public class DriveNaviController extends BaseNaviController {
    public MapHelper naviView;
    public Polyline routePolyline = null;
    public AMapNaviLocation lastNaviLocation = null;

    public boolean exitedPage = false;
    /**
     * Passed as the retry count for the independent walk route calculation.
     */
    public int maxRetry = 3;
    public boolean isCameraShown = false;
    public boolean active = false;

    public NaviViewWrapper ajxPage;

    public CustomNaviViewHolder carIconHelper = new CustomNaviViewHolder(this);

    public List<Integer> marginList;
    public boolean guideEnabled = false;
    public boolean autoFinishOnExit = false;
    public JsFunctionCallback calcRouteCallback;
    public JsFunctionCallback arriveCallback;
    public NaviRouteHolder markerManager;
    public long estimatedTime;
    public float cameraSpeed;
    public int lastMapType = 0;
    public int lastCalcIndex;
    public NaviHandler handler = new NaviHandler(this);
    public LatLng currentLatLng = null;
    public LinearLayout waitInfoLayout;
    public final ViewModePanel settingsPanel = new ViewModePanel(nativeContext);
    public RelativeLayout naviContainer = null;
    public RelativeLayout.LayoutParams layoutParams2;
    public NaviInfo naviInfo;

    public final void showDefaultNavi(int viewMode) {
        int type;
        // Custom views are only pushed to the top activity for view mode 0, and only when it
        // implements AjxPageCallback.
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
        // Night mode is on for the default view and off for the custom one. The type is logged as
        // 0 or 1 accordingly.
        if (!customNaviMode) {
            naviView.setNightModeEnabled(true);
            type = 0;
        } else {
            type = 1;
            naviView.setNightModeEnabled(false);
        }
        naviView.setFollowMode(true);
        naviView.setAutoRefresh(false);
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
        String caption = RouteOrderStore.getInstance().getMapDataStore().getString("caption", "");
        if ("1".equals(caption)) {
            naviView.setCaptionStyle(0);
        } else if ("2".equals(caption)) {
            naviView.setCaptionStyle(1);
        } else {
            // Missing or unknown values fall back to style 0, the same as "1".
            naviView.setCaptionStyle(0);
        }
        String viewModeStr = RouteOrderStore.getInstance().getMapDataStore().getString("viewMode", "");
        if ("1".equals(viewModeStr)) {
            naviView.setViewMode(11);
        } else if ("2".equals(viewModeStr)) {
            naviView.setViewMode(12);
        } else if ("3".equals(viewModeStr)) {
            naviView.setViewMode(13);
        } else {
            naviView.setViewMode(11);
        }
        naviView.setAutoChange("1".equals(RouteOrderStore.getInstance().getMapDataStore().getString("autochange", "")));

        naviContainer = (RelativeLayout) ajxPage.getView().findViewById(R.id.navi_sdk_navi_container);
        RelativeLayout middleLayout = (RelativeLayout) ajxPage.getView().findViewById(R.id.navi_sdk_lbs_navi_middle_layout);
        // layoutParams2 must be assigned before this method runs. Rule 9 is ALIGN_PARENT_LEFT and
        // rule 3 is BELOW the middle layout.
        layoutParams2.setMargins(25, 24, 0, 0);
        layoutParams2.addRule(9);
        layoutParams2.addRule(3, R.id.navi_sdk_lbs_navi_middle_layout);

        // The custom mode reserves more space at the bottom (400 vs 200 units) and on the right
        // (400 vs 350).
        if (customNaviMode) {
            naviViewOptions.margin((int) DimensionUtils.standardUnitToPixelPrecise(150),
                    (int) DimensionUtils.standardUnitToPixelPrecise(150),
                    (int) DimensionUtils.standardUnitToPixelPrecise(400),
                    (int) DimensionUtils.standardUnitToPixelPrecise(400));
        } else {
            naviViewOptions.margin((int) DimensionUtils.standardUnitToPixelPrecise(150),
                    (int) DimensionUtils.standardUnitToPixelPrecise(150),
                    (int) DimensionUtils.standardUnitToPixelPrecise(350),
                    (int) DimensionUtils.standardUnitToPixelPrecise(200));
        }
        naviView.setOverlayOptions(naviViewOptions);
        ajxPage.setOptions(naviView);

        // If setPadding has already positioned the camera, the engine reset is deferred by 100 ms
        // instead of switching the view mode.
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
        Analytics.logEvent("sdk", "new_navi_view", logMap);
    }

    public final void dispatchEvent(boolean success, String msg, JSONObject record) {
        Map<String, String> logMap = new ArrayMap<>();
        logMap.put("action", success ? "Success" : "Fail");
        logMap.put("actionCode", "111107005");
        // When success is true, record is never dereferenced and may be null. On failure it must
        // be non-null.
        logMap.put("msg", success ? "" : msg);
        logMap.put("ext", success ? "" : record.toString());
        logMap.put("orderId", getCurrentCity());
        logMap.put("orderState", getOrderState() + "");
        // Current epoch milliseconds followed by "android", so each call gets a new id.
        logMap.put("navigationId", System.currentTimeMillis() + "android");
        ((LogService) ServiceLocator.getGlobalService(LogService.class)).recordParams("sctxNavi", logMap);
    }


    public final boolean isCancelledState() {
        return orderStatus == 303;
    }

    public final void openNaviRoute(JSONObject routeInfo, boolean saveToCache) {
        // The cache key is the current city value, "##" and the order state. It is written before
        // the request is sent, so it is kept even if the request fails.
        if (saveToCache) {
            RouteOrderStore.getInstance().putRouteData(getCurrentCity() + "##" + getOrderState(), routeInfo.toString());
        }
        RouteRequester.request("open_sdk_route", "navipath", routeInfo, new DriveNaviController.RouteRequestCallback(this, routeInfo, saveToCache));
    }

    public boolean isNavModeActive() {
        // Map types 1 and 3 count as navigation mode; 0 is handled as the overview in setPadding.
        return lastMapType == 1 || lastMapType == 3;
    }

    public final void drawWalkRoute(@NonNull LatLng start, @NonNull LatLng end, @Nullable BitmapDescriptor icon) {
        NaviUtils.calculateIndependentRoute(start, end, null,
                TravelStrategy.SINGLE.getValue(), maxRetry, new AMapNaviIndependentRouteListener() {
                    @Override
                    public void onIndependentCalculateFail(AMapCalcRouteResult amapCalcRouteResult) {
                        // A failed calculation removes any walk route drawn earlier.
                        NaviUtils.clearWalkOverlays();
                    }

                    @Override
                    public void onIndependentCalculateInvoke(int i) {
                    }

                    @Override
                    public void onIndependentCalculateSuccess(AMapNaviPathGroup pathGroup) {
                        // An empty result returns without clearing, so earlier walk overlays stay
                        // on the map.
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
                        // The marker and polyline are registered in walkOverlays so
                        // clearWalkOverlays can remove them on a later failure.
                        Polyline polyline = NaviUtils.addPolyline(DriveNaviController.this.map, latLngList, dashedTexture, 0, 30);
                        // Anchor (0.5, 1.0) puts the bottom centre of the icon on the end point.
                        Marker marker = NaviUtils.addMarker(DriveNaviController.this.map, 0.5f, 1.0f, end, icon);
                        if (marker != null) {
                            NaviUtils.walkOverlays.add(marker);
                        }
                        if (polyline != null) {
                            NaviUtils.walkOverlays.add(polyline);
                        }
                    }
                });
    }

    public final boolean isStatusAllowed() {
        // A null list means no status is disabled.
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
        // False when no page is attached.
        return page != null && page.getViewMode() == 0;
    }

    @Override
    public void moveToLatLng(LatLng latLng) {
        markerManager.setCenter(latLng);
        markerManager.refresh();

    }

    @Override
    public void setTrafficEnabled(boolean enabled) {
        // Only stores the flag; the map's traffic layer is not changed here.
        this.guideEnabled = enabled;
    }

    @Override
    public void setCompassEnabled(boolean enabled) {
        this.autoFinishOnExit = enabled;
        List<MapOverlay> pageStack = PageManager.getPages();
        // Finishes the current page only when more than one page is stacked, so the last page is
        // never finished.
        if (pageStack != null && pageStack.size() > 1) {
            PageManager.getCurrentPage().finish();
        }
    }

    @Override
    public void setPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        boolean isTrafficEnabled = map.isTrafficEnabled();

        int currentOrderState = getOrderState();
        // Only in order state 55000 is the bottom padding kept for the wait-route camera in
        // setMapStyle.
        if (currentOrderState == 55000) {
            lastCalcIndex = paddingBottom;
        } else {
            lastCalcIndex = 0;
        }
        // Map type 0 fits the start and end points, except service type 3, which centres on the
        // current location at zoom 16.
        if (lastMapType == 0) {
            if (serviceType != 3) {
                RouteMapUtil.zoomToBounds(map, startPos, endPos, paddingLeft, paddingTop, paddingRight, paddingBottom);
            } else {
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(currentLatLng, 16f);
                map.moveCamera(cameraUpdate);
            }
        } else {
            if (markerManager == null) {
                return;
            }
            // Note the argument order expected by setPadding here: left, right, top, bottom.
            markerManager.setPadding(paddingLeft, paddingRight, paddingTop, paddingBottom);
            markerManager.updateCamera();
            // Marks the camera as positioned, which showDefaultNavi checks before resetting the
            // engine.
            isCameraShown = true;
            if (!isTrafficEnabled) {
                map.setTrafficEnabled(isTrafficEnabled);
            }
        }
    }

    @Override
    public void getVisibleRegion(JsFunctionCallback callback) {
        this.calcRouteCallback = callback;
        if (callback == null) {
            return;
        }
        // The callback is only invoked when both values are positive. Otherwise the data is only
        // logged, and the stored callback waits for a later call.
        if (cameraSpeed > 0 && estimatedTime > 0L) {
            JSONObject responseData;
            responseData = new JSONObject();
            try {
                responseData.put("action", "eta_message");
                responseData.put("actionCode", "111107007");
                responseData.put("orderId", getCurrentCity());
                responseData.put("remainingDistance", cameraSpeed);
                responseData.put("estimatedTime", estimatedTime);

                if (naviInfo != null && isPanelReady()) {
                    sendNaviInfo(naviInfo, responseData);
                }
                // The callback receives the payload before "callBack" is added, so only the logged
                // copy carries the callback.
                this.calcRouteCallback.callback(responseData.toString());
                responseData.put("callBack", this.calcRouteCallback);
                ((LogService) ServiceLocator.getGlobalService(LogService.class)).recordKeyValue("sctxNavi", responseData.toString());
            } catch (Exception e) {
                Logger.logStackTrace(e);
            }
        } else {
            JSONObject responseData;
            responseData = new JSONObject();
            try {
                responseData.put("action", "eta_message");
                responseData.put("orderId", getCurrentCity());
                responseData.put("remainingDistance", cameraSpeed);
                responseData.put("estimatedTime", estimatedTime);
                ((LogService) ServiceLocator.getGlobalService(LogService.class)).recordKeyValue("sctxNavi", responseData.toString());
            } catch (Exception e) {
                Logger.logStackTrace(e);
            }
        }
    }

    @Override
    public void resetMap() {
        // Drops the stored callback, so it is no longer referenced until getVisibleRegion sets a
        // new one.
        calcRouteCallback = null;
    }

    @Override
    public void getZoomLevel(JsFunctionCallback callback) {
        this.arriveCallback = callback;
    }

    @Override
    public void setMapStyle(String navigationData) {
        if (!TextUtils.isEmpty(navigationData) && getOrderState() == 55000) {
            try {
                JSONObject logParam = new JSONObject();
                logParam.put("actionCode", "111202001");
                logParam.put("value", "触发自绘送驾路线");
                ((LogService) ServiceLocator.getGlobalService(LogService.class)).recordKeyValue("showWaitRoute", logParam.toString());
                // Clears the previous wait route before parsing, so a failed parse leaves the map
                // empty rather than stale.
                clearOverlays2();
                ArrayList<LatLng> polylinePoints = new ArrayList<>();
                JSONObject driverRouteObj = new JSONObject(navigationData);
                String routeData = driverRouteObj.optString("route");
                // If "route" is missing, optString gives an empty string and this throws
                // JSONException. The overlays are already cleared by then, so nothing new is
                // drawn.
                JSONObject routeObject = new JSONObject(routeData);
                String pointsData = routeObject.optString("points");
                String position = routeObject.optString("position");
                LatLng driverLatLng = null;
                // Android's optString returns the text "null" for an explicit JSON null, so both
                // that text and an empty value mean there is no position. The value is "lng,lat",
                // so index 1 is the latitude.
                if (!"null".equals(position) && !TextUtils.isEmpty(position)) {
                    String[] strings = position.split(",");
                    driverLatLng = new LatLng(Double.parseDouble(strings[1]), Double.parseDouble(strings[0]));
                }
                String anchorPoint = driverRouteObj.optString("anchorPoint");
                LatLng anchorLatLng = null;
                if (!"null".equals(anchorPoint) && !TextUtils.isEmpty(anchorPoint)) {
                    String[] strings = anchorPoint.split(",");
                    // Rounds the anchor to 6 decimals before use. Example: 116.3974281 becomes
                    // 116.397428.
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
                    // Points are "lng,lat" pairs joined by ';'. An entry that doesn't split into
                    // exactly two parts is skipped.
                    String[] pointsArray = pointsData.split(";");
                    if (pointsArray.length > 0) {
                        for (String pointItem : pointsArray) {
                            String[] coordinates = pointItem.split(",");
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
                // The bubble is only shown when tips exist and the driver position is known. With
                // an icon URL, the bubble is shown from the image callback whether the load
                // succeeds or fails.
                if (!tipsData.equals("null") && !TextUtils.isEmpty(tipsData) && driverLatLng != null) {
                    if (!iconUrl.equals("null") && !TextUtils.isEmpty(iconUrl)) {
                        ImageCache.getInstance(nativeContext).preLoad(getAjxContext(), routeItem.label, new ImageCallback() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap) {
                                routeItem.icon = bitmap;
                                // 0 is View.VISIBLE; 4 (below) is View.INVISIBLE, which keeps the
                                // icon's layout space.
                                iconView.setVisibility(0);
                                iconView.setImageBitmap(bitmap);
                                DriveNaviController.updateNaviDataStatic(DriveNaviController.this, routeItem);
                            }

                            @Override
                            public void onBitmapFailed(Drawable drawable) {
                                iconView.setVisibility(4);
                                DriveNaviController.updateNaviDataStatic(DriveNaviController.this, routeItem);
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
                if (polylineCount > 0) {
                    JSONObject overlayLog = new JSONObject();
                    overlayLog.put("actionCode", "111202002");
                    overlayLog.put("value", "overlays:" + polylineCount);
                    ((LogService) ServiceLocator.getGlobalService(LogService.class)).recordKeyValue("showWaitRoute", overlayLog.toString());
                    BitmapDescriptor texture = BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_green);
                    PolylineOptions polylineOptions = new PolylineOptions().zIndex(2f).width(RouteMapUtil.dpToPx(AppContextProvider.getContext(), 30)).lineCapType(PolylineOptions.LineCapType.LineCapRound).setCustomTexture(texture).addAll(polylinePoints);
                    // The polyline is also added to RouteMapUtil.overlays so it is tracked with
                    // the other route overlays.
                    routePolyline = map.addPolyline(polylineOptions);
                    RouteMapUtil.overlays.add(routePolyline);
                }

                // Reflect the anchor through the start point so both ends fit in the camera bounds
                LatLng mirroredPoint = null;
                if (startPos != null && anchorLatLng != null) {
                    // Mirrors the anchor through the start point, so the start sits at the centre
                    // of the bounds. Example: start (30.000, 120.000) and anchor (30.010, 120.020)
                    // give a mirrored point of (29.990, 119.980).
                    double mirroredLat = 2.0 * startPos.latitude - anchorLatLng.latitude;
                    double mirroredLng = 2.0 * startPos.longitude - anchorLatLng.longitude;
                    mirroredPoint = new LatLng(mirroredLat, mirroredLng);
                }
                if (mirroredPoint != null) {
                    LatLngBounds bounds = LatLngBounds.builder().include(mirroredPoint).include(anchorLatLng).build();
                    // The padding order here is left, right, top, bottom. The bottom value is
                    // lastCalcIndex, which setPadding fills in only while the order state is 55000
                    // and otherwise resets to 0.
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(bounds, offsetLeft, offsetRight, offsetTop, lastCalcIndex);
                    map.moveCamera(cameraUpdate);
                }

            } catch (JSONException e) {
                Logger.logStackTrace(e);
            }
        } else {
            clearOverlays2();
        }
    }

}
