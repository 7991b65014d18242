package unnamed;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.model.BaseOverlay;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.NaviInfo;
import com.amap.sctx.DriverRouteManager;
import com.amap.sctx.service.interfaces.IAMapNaviService;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.common.R;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class DriveNaviController extends BaseMapController {
    public NaviViewConfig naviView;
    public NaviPage ajxPage;
    public View contentView;
    public RelativeLayout.LayoutParams layoutParams;
    public LinearLayout waitInfoLayout;
    public IAMapNaviService naviService;
    public NaviRouteHolder markerManager;
    public LatLng currentLatLng = null;
    public LatLng destinationPoint = null;
    public int lastMapType = 0;

    public boolean guideEnabled = false;//是否开启引导
    public boolean isGpsWeak = false;//定位基站或者定位弱时的标志
    public boolean isCrossVisible = false;//路口放大图出现标志
    public Polyline routePolyline = null;//引导路线
    public Marker bubbleMarker = null;//提示框标记
    public Polygon routePolygon = null;//多边形
    public BitmapDescriptor routeIcon = null;//引导路线起终点
    public boolean active = false;

    /**
     * Both callbacks return null, so this adapter supplies no custom info view.
     */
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
    public int defaultMode = 201;

    public View bubbleView = null;//当前所选气泡
    public RelativeLayout naviContainer = null;
    public boolean isWaitInfoShowing = false;

    public final void addViaPointMarkers(final AMap aMap, WayPointItem wayPointItem, List<Marker> viaPointMarkers, int zIndexBase) {
        View markerView;
        String iconUrl;

        TextView tipTv;

        Paint paint = new Paint();
        LayoutInflater inflater = LayoutInflater.from(nativeContext);
        // Type 1 draws only the primary stop, type 2 only the alternate stop, and type 3 both. Any
        // other type adds nothing. A stop adds nothing when both its title and its icon are empty.
        if (wayPointItem.type == 1) {
            if (!TextUtils.isEmpty(wayPointItem.title)) {
                // A non-empty title is used as the image path for the no-tip layout and takes
                // priority over the icon and tip text.
                iconUrl = wayPointItem.title;
                markerView = inflater.inflate(R.layout.marker_via_point_notips, null);
                ImageView iconView = (ImageView) markerView.findViewById(R.id.marker_icon);
                addViaMarker(aMap, wayPointItem, viaPointMarkers, iconUrl, markerView, iconView, wayPointItem.position, zIndexBase, wayPointItem.noTipAnchorX, wayPointItem.noTipAnchorY);
            } else if (wayPointItem.icon != null) {
                String text = wayPointItem.tipText;
                iconUrl = !TextUtils.isEmpty(wayPointItem.tipIcon) ? wayPointItem.tipIcon : null;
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

                addViaMarker(aMap, wayPointItem, viaPointMarkers, iconUrl, markerView, iconView, wayPointItem.position, zIndexBase, wayPointItem.tipAnchorX, wayPointItem.tipAnchorY);
            }
        } else if (wayPointItem.type == 2) {
            if (!TextUtils.isEmpty(wayPointItem.altTitle)) {
                iconUrl = wayPointItem.altTitle;
                markerView = inflater.inflate(R.layout.marker_via_point_notips, null);
                ImageView iconView = (ImageView) markerView.findViewById(R.id.marker_icon);
                addViaMarker(aMap, wayPointItem, viaPointMarkers, iconUrl, markerView, iconView, wayPointItem.altPosition, zIndexBase, wayPointItem.altNoTipAnchorX, wayPointItem.altNoTipAnchorY);
            } else if (wayPointItem.altIcon != null) {
                String text = wayPointItem.altTipText;
                iconUrl = !TextUtils.isEmpty(wayPointItem.altTipIcon) ? wayPointItem.altTipIcon : null;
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

                addViaMarker(aMap, wayPointItem, viaPointMarkers, iconUrl, markerView, iconView, wayPointItem.altPosition, zIndexBase, wayPointItem.altTipAnchorX, wayPointItem.altTipAnchorY);
            }
        } else if (wayPointItem.type == 3) {
            // Reset here so the second stop's fallback icon is null when the first stop used the
            // title path.
            iconUrl = null;
            if (!TextUtils.isEmpty(wayPointItem.title)) {
                String titleX = wayPointItem.title;
                markerView = inflater.inflate(R.layout.marker_via_point_notips, null);
                ImageView iconView = (ImageView) markerView.findViewById(R.id.marker_icon);
                addViaMarker(aMap, wayPointItem, viaPointMarkers, titleX, markerView, iconView, wayPointItem.position, zIndexBase, wayPointItem.noTipAnchorX, wayPointItem.noTipAnchorY);
            } else if (wayPointItem.icon != null) {
                String text = wayPointItem.tipText;
                iconUrl = !TextUtils.isEmpty(wayPointItem.tipIcon) ? wayPointItem.tipIcon : null;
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

                addViaMarker(aMap, wayPointItem, viaPointMarkers, !TextUtils.isEmpty(wayPointItem.tipIcon) ? wayPointItem.tipIcon : null, markerView, iconView, wayPointItem.position, zIndexBase, wayPointItem.tipAnchorX, wayPointItem.tipAnchorY);
            }

            if (!TextUtils.isEmpty(wayPointItem.altTitle)) {
                iconUrl = wayPointItem.altTitle;
                markerView = inflater.inflate(R.layout.marker_via_point_notips, null);
                ImageView iconView = (ImageView) markerView.findViewById(R.id.marker_icon);
                addViaMarker(aMap, wayPointItem, viaPointMarkers, iconUrl, markerView, iconView, wayPointItem.altPosition, zIndexBase, wayPointItem.altNoTipAnchorX, wayPointItem.altNoTipAnchorY);
            } else if (wayPointItem.altIcon != null) {
                // iconUrl is not reassigned in this branch, so it still holds whatever the first
                // stop left. That is null after the title path (set at 140), or the tipIcon from
                // 148.
                String text = wayPointItem.altTipText;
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
                addViaMarker(aMap, wayPointItem, viaPointMarkers, !TextUtils.isEmpty(wayPointItem.altTipIcon) ? wayPointItem.altTipIcon : iconUrl, markerView, iconView, wayPointItem.altPosition, zIndexBase, wayPointItem.altTipAnchorX, wayPointItem.altTipAnchorY);
            }
        }

    }

    public final void clearOverlays2() {
        // A marker already reported as removed keeps its reference here. It is not nulled.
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

        // The icon is recycled only after the bubble marker that displayed it has been removed
        // above.
        if (routeIcon != null) {
            routeIcon.recycle();
            routeIcon = null;
        }

        List<BaseOverlay> mCacheOverlays = RouteMapUtil.overlays;
        if (RouteMapUtil.cachedTexture != null) {
            RouteMapUtil.cachedTexture = null;
        }
        // This only drops the cached references; the map overlays themselves are removed
        // individually above.
        if (mCacheOverlays != null && mCacheOverlays.size() > 0) {
            mCacheOverlays.clear();
        }
    }

    public final void addViaMarker(final AMap aMap, WayPointItem wayPointItem, final List<Marker> viaPointMarkers, String iconPath, View markerView, final ImageView markerIconView, LatLng anchorPosition, int zoomLevel, double anchorX, double anchorY) {
        boolean empty = TextUtils.isEmpty(iconPath);
        if (!empty) {
            // If the image cannot be loaded, the icon keeps whatever the inflated layout provides.
            // The marker is still added.
            Bitmap bitmap = AjxImageLoader.loadBitmapFromContext(ajxContext, iconPath);
            if (bitmap != null) {
                markerIconView.setImageBitmap(bitmap);
            }
        }

        MarkerOptions markerViaOptions = createMarkerOptions(anchorPosition, markerView, anchorX, anchorY);
        Marker markerVia = aMap.addMarker(markerViaOptions);
        // Every via marker carries this same title, so the title identifies the marker kind, not
        // the individual stop.
        markerVia.setTitle("passengerVia");
        // Type 3 markers take the caller's base z-index. Others sit half a step below the item's
        // zOrder, e.g. zOrder 10 gives 9.5.
        if (wayPointItem.type == 3) {
            markerVia.setZIndex(zoomLevel);
        } else {
            markerVia.setZIndex(wayPointItem.zOrder - 0.5f);
        }
        viaPointMarkers.add(markerVia);
    }

    public NaviInfo naviInfo2 = null;
    public String laneType = "0";
    public AMapNaviCross crossInfo = null;

    /**
     * Restores the base value that defaultMode starts with.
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
        // A literal "null" string is treated like an empty subtitle and hides the content line.
        if ("null".equals(item.subtitle) || TextUtils.isEmpty(item.subtitle)) {
            content.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.VISIBLE);
            content.setText(item.subtitle);
        }
        LatLng origin = item.origin;

        float iconPositionX = 0.0f;

        LatLng myCurrentLocation = null;
        LocationService locationService = (LocationService) ServiceLocator2.getService(LocationService.class);
        Location currentLocation = locationService.getLastLocation(false);
        if (currentLocation != null) {
            myCurrentLocation = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            Point point = MapGeoUtils.toScreenPoint(map, (float) origin.latitude, (float) origin.longitude);
            int x = point.x;
            int y = point.y;

            // UNSPECIFIED lets the layout report its natural size before it is snapshotted, so the
            // polygon matches the bubble that is later drawn.
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            waitInfoLayout.measure(spec, spec);
            int width = waitInfoLayout.getMeasuredWidth();
            int height = waitInfoLayout.getMeasuredHeight();
            // The rectangle spans the bubble's measured size up and to the left of the origin's
            // screen point. For example, a point at (500, 800) with a 300×120 bubble gives x
            // 200..500 and y 680..800. It is converted to map coordinates at the current camera
            // only.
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
            polygon.add(MapGeoUtils.toLatLng(map, topLeftX, topLeftY))
                    .add(MapGeoUtils.toLatLng(map, topRightX, topRightY))
                    .add(MapGeoUtils.toLatLng(map, bottomRightX, bottomRightY))
                    .add(MapGeoUtils.toLatLng(map, bottomLeftX, bottomLeftY));
            // Both colours are transparent: the polygon is only used for the containment test
            // below, but it is still added to the map and to the overlay list.
            this.routePolygon = map.addPolygon(polygon.strokeColor(Color.TRANSPARENT).fillColor(Color.TRANSPARENT));
            if (this.routePolygon != null) {
                RouteMapUtil.overlays.add(this.routePolygon);
            }
        }

        int bubbleBg = R.drawable.ic_bubble_right_bg;
        if (currentLocation != null) {
            // If the current location falls outside the up-and-left rectangle, the bubble is drawn
            // there (anchor x 1) with the left background. Otherwise the right background and
            // anchor x 0 push it up and to the right so it does not cover the current location.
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

        // The snapshot is taken after the background is chosen, so the marker icon shows the
        // chosen side. Moving this above setBackgroundResource would freeze the previous
        // background.
        routeIcon = BitmapDescriptorFactory.fromView(waitInfoLayout);
        RouteMapUtil.cachedTexture = routeIcon;
        MarkerOptions markerOptions = new MarkerOptions()
                .anchor(iconPositionX, 1.0F)
                .position(origin)
                .icon(routeIcon);
        bubbleMarker = map.addMarker(markerOptions);
        RouteMapUtil.overlays.add(bubbleMarker);
    }

    public void notifyOrderCreate() {
        try {
            // Any non-zero order type is handed to onOrderType and returns early, skipping both
            // the analytics event and route calculation.
            if (orderProperty.getOrderType() != 0) {
                markerManager.onOrderType(orderProperty);
                return;
            }
            // Analytics failures are logged and swallowed so route calculation still runs.
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("orderId", getCurrentCity());
                jSONObject.put("action", "onOrderCreate");
                jSONObject.put("orderState", orderProperty.getOrderType() + "");
                Analytics.sendEvent("sdk", "sdkSetOrderState", jSONObject.toString());
            } catch (Exception e) {
                Logger2.logStackTrace(e);
            }
            markerManager.calculateRoute(orderProperty, currentLatLng, destinationPoint, startPosName, endPosName, normalWayPoints);


        } catch (AMapException e2) {
            Logger2.logStackTrace(e2);
        }
    }

    public void notifyPickup() {
        // All order-state notifications do nothing while markerManager is null, including leaving
        // lastMapType unchanged.
        if (markerManager != null) {
            // lastMapType mirrors the order state sent in the event below: 1 pickup, 2 waiting, 3
            // in service.
            this.lastMapType = 1;
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("orderId", getCurrentCity());
                jSONObject.put("action", "onPickup");
                jSONObject.put("orderState", "1");
                Analytics.sendEvent("sdk", "sdkSetOrderState", jSONObject.toString());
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
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("orderId", getCurrentCity());
                jSONObject.put("action", "onWaiting");
                jSONObject.put("showRouteWaiting", showRouteWaiting);
                jSONObject.put("orderState", "2");
                Analytics.sendEvent("sdk", "sdkSetOrderState", jSONObject.toString());
            } catch (Exception e) {
                Logger2.logStackTrace(e);
            }
            // With transparent endpoints the waiting state is not pushed to markerManager, which
            // keeps its previous state.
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
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("orderId", getCurrentCity());
                jSONObject.put("action", "onStartService");
                jSONObject.put("orderState", "3");
                Analytics.sendEvent("sdk", "sdkSetOrderState", jSONObject.toString());
            } catch (Exception e) {
                Logger2.logStackTrace(e);
            }
            uploadTraceLocations();
            // With transparent endpoints service start reuses state 1 instead of 3.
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

    public void startNavi() {
        // Returns without touching marker mode or the navi view while the engine is not running.
        if (!isEngineRunning()) {
            return;
        }
        DriverRouteManager.NaviParams naviParams = new DriverRouteManager.NaviParams();
        // A route is requested only when a navi service exists, it has no path yet and the GPS
        // signal is not weak.
        naviParams.setNeedCalculateRoute(naviService != null && naviService.getNaviPath() == null && !isGpsWeak);
        naviParams.setMultipleRouteNaviMode(false);
        naviParams.setTrafficEnable(true);
        naviParams.setUseInnerVoice(false);
        naviParams.setShowExitNaviDialog(false);
        naviParams.setShowRouteStrategyPreferenceView(false);
        getMarkerManager().setMode(1);
        showDefaultNavi(0);
    }


    //将导航信息写入 JSON
    public final void sendNaviInfo(@NonNull NaviInfo naviInfo, @NonNull JSONObject jsonObject) throws JSONException {
        // Outside path-find mode one the JSON object is left unchanged.
        if (!isPathFindModeOne()) {
            return;
        }
        NaviInfoPayload payload = NaviInfoPayload.from(naviInfo, false);
        payload.writeTo(jsonObject);
    }


    public void updateOrderState(String orderState) {
        markerManager.drawRoute(orderState);
    }

    public void bindNaviView(String json) {
        /*{"offset": {"left": 0.0, "top": 0.0, "right": 0.0, "bottom": 0.0}}*/
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject(json);
            JSONObject offset = jSONObject.optJSONObject("offset");
            // Without an offset object the previously stored offsets stay and are still applied as
            // padding below. A missing side defaults to 0.
            if (offset != null) {
                // Standard units are converted to pixels and truncated toward zero by the int
                // cast.
                offsetLeft = (int) DimensionUtils.standardUnitToPixelPrecise((float) offset.optDouble("left", 0.0F));
                offsetTop = (int) DimensionUtils.standardUnitToPixelPrecise((float) offset.optDouble("top", 0.0F));
                offsetRight = (int) DimensionUtils.standardUnitToPixelPrecise((float) offset.optDouble("right", 0.0F));
                offsetBottom = (int) DimensionUtils.standardUnitToPixelPrecise((float) offset.optDouble("bottom", 0.0F));
            }

            ajxPage.getNaviView().setSCTXNaviViewOptions(naviView.getNaviOptions());
            ajxPage.setNaviListener(naviListener);
            markerManager.bindView(ajxPage);
            setPadding(offsetLeft, offsetTop, offsetRight, offsetBottom);
            markerManager.setInfoWindowAdapter(infoWindowAdapter);
            ajxPage.getNaviView().onResume();
            jSONObject = new JSONObject();
            jSONObject.put("orderId", getCurrentCity());
            jSONObject.put("action", "绑定SCTXNaviView完成");
            jSONObject.put("actionCode", "111102002");
            jSONObject.put("value", "1-bindMapView:success");
            // The bind log entry is recorded only when every step above succeeded; a JSONException
            // skips it.
            LogService logService = (LogService) ServiceLocator2.getService(LogService.class);
            logService.recordKeyValue("initSCTX", jSONObject.toString());
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }

    }


    public void setOverlayVisible(boolean visible) {
        // Only records the flag; nothing is redrawn here.
        isCrossVisible = visible;
    }


    public final void setEndPointIcon(String endPointIconPath) {
        if (TextUtils.isEmpty(endPointIconPath)) {
            return;
        }
        Bitmap logoBitmap = AjxImageLoader.loadBitmapFromContext(ajxContext, endPointIconPath);
        // An empty path or a failed load leaves both the end marker and the stored options
        // unchanged.
        if (logoBitmap != null) {
            Marker endMarker = markerManager.getEndMarker();
            BitmapDescriptor logo = BitmapDescriptorFactory.fromBitmap(logoBitmap);
            if (endMarker != null) {
                endMarker.setIcon(logo);
            }
            // Stored in the overlay options even without a current end marker, so an end marker
            // created later can pick it up.
            overlayOptions.endPointIcon(logo);
        }
    }

}
