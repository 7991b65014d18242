/*
 * Shows a passenger's ride-hailing order on an AMap map: a PassengerRouteManager draws the car,
 * pickup and destination markers, and an info window on the car shows a tip that changes with the
 * ride phase. The host calls setOrderState with numeric status codes. These advance orderStep,
 * tell the route manager the matching step (1 to 4) and set the passenger phase that picks the tip
 * layout. Distance and duration come from the route manager's status callback, and the wait start
 * time and price come from separate host calls. Every tip redraw goes through RefreshHandler on
 * the main looper, so updates from any callback are coalesced and applied on the UI thread.
 * drawRoute tears everything down; after it, routeManager is null and the guarded methods become
 * no-ops.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.sctx.AMapPrivacyStatusListener;
import com.amap.sctx.OrderProperty;
import com.amap.sctx.PassengerRouteManager;
import com.amap.sctx.SCTXTestConfig;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.common.R;
import com.valdevia.global.AMapAppGlobal;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PassengerOrderView extends BaseOrderNavi {

    /**
     * The only message id RefreshHandler handles; refresh() removes pending copies before sending
     * a new one.
     */
    static final int REFRESH = 0;
    private LatLng startPoint = null;
    private LatLng endPoint = null;
    private long waitStartTime = -1l;// 等待计时开始时间
    /**
     * JS callbacks grouped by query type; only type 1 is ever fired, by a click on the car's info
     * window.
     */
    private Map<Integer, List<JsFunctionCallback>> callbacksByType;
    /**
     * Passenger-facing phase that selects the tip layout in refreshTip; it is separate from the
     * numeric orderState kept by the base class.
     */
    private OrderState orderState2 = OrderState.WAIT_CAR;
    private RouteSearch routeSearch;
    /**
     * Metres and seconds from the route manager's last status callback; refreshTip formats them
     * for the WAIT_CAR and IN_CAR tips.
     */
    private float distance;
    private long durationSeconds;
    /**
     * Set through setLayerOpacity; 0 means no price, and the IN_CAR tip then shows "--" with the
     * price row hidden.
     */
    private double price;
    private LinearLayout tipView;
    private LinearLayout tipLayout;
    private TextView priceView;
    private TextView timeView;
    private TextView distanceView;
    private TextView tipTextView;
    private View statusContainer;
    private View priceLayout;
    private View dividerView;
    private View taxiView;
    /**
     * True only between a route request in stopTracking and its accepted result; clearOverlays
     * resets it so a late result is dropped.
     */
    private boolean routeSearching;
    /**
     * Ride progress: 0 before pickup, then 1 to 4 set by the notify methods; it chooses how
     * setPadding and the route result move the camera.
     */
    private int orderStep = 0;

    protected PassengerRouteManager routeManager;
    protected RouteOverlay routeOverlay;
    private JsFunctionCallback callback;
    private RefreshHandler refreshHandler = new RefreshHandler(this, Looper.getMainLooper());
    /**
     * Last status passed to setOrderState, used to ignore repeats. It starts at 0, so a first call
     * with 0 is ignored too.
     */
    private int status;

    /**
     * initViews runs first so overlayOptions already carries the info-window adapter when it is
     * handed to the route manager. setOrderPoints must follow the manager's creation because
     * sendOrderCreate uses it.
     */
    public PassengerOrderView(IAjxContext ctx, AMap map, String orderId) {
        super(ctx, map, false, orderId);
        callbacksByType = new HashMap<>();
        initViews();
        // Any environment other than "publish" switches the route SDK to its test mode before the
        // manager is built.
        if (!"publish".equals(ConfigValues.getEnv())) {
            SCTXTestConfig.setTestEnable(true, 1);//sctx 测试环境
        }
        routeManager = new PassengerRouteManager(context,this.aMap,overlayOptions, new AMapPrivacyStatusListener() {
            @Override
            public void privacyStatusCallback(boolean privacyStatus) {

            }
        });
        routeManager.setViewMode(0);
        setOrderPoints(orderProperty, startPos, endPos);
        setOrderState(orderState);
        setPadding(offsetLeft, offsetTop, offsetRight, offsetBottom);

        // -1 means the host gave no driver arrival time, so the waiting timer start stays unset.
        if (driverArriveTime != -1) {
            setRefreshInterval(driverArriveTime);
        }
        routeManager.setPassengerOverlayRouteCallback(new PassengerRouteManager.PassengerRouteCallback() {
            @Override
            public void onDriverPositionChange(LatLng latLng) {

            }

            // Stores the new distance and duration and schedules a tip redraw; the other callback
            // values are not used.
            @Override
            public void onRouteStatusChange(int state, float offDegree, long longTime, float distance,
                                            long duration) {
                PassengerOrderView.this.distance = distance;
                PassengerOrderView.this.durationSeconds = duration;
                refresh();
            }

            // Errors reach JS only through the callback stored by getNetworkStatus. Codes 1014 and
            // 1015 add the manager's start or end point as lat/lon; 1016 sends only its type, and
            // other codes are dropped.
            @Override
            public void onError(int errorCode, String msg) {
                if (callback == null) {
                    return;
                }
                if (errorCode == 1014) {
                    JSONObject nodeJson = new JSONObject();

                    try {
                        nodeJson.put("type", errorCode);
                        JSONObject BeginPoint = new JSONObject();
                        BeginPoint.put("lat", routeManager.getStartPoint().latitude);
                        BeginPoint.put("lon", routeManager.getStartPoint().longitude);
                        nodeJson.put("BeginPoint", BeginPoint);
                    } catch (JSONException e) {
                        Logger2.logStackTrace(e);
                    }
                    callback.callback(nodeJson.toString());
                } else if (errorCode == 1015) {
                    JSONObject nodeJson = new JSONObject();

                    try {
                        nodeJson.put("type", errorCode);
                        JSONObject BeginPoint = new JSONObject();
                        BeginPoint.put("lat", routeManager.getEndPoint().latitude);
                        BeginPoint.put("lon", routeManager.getEndPoint().longitude);
                        nodeJson.put("EndPoint", BeginPoint);
                    } catch (JSONException e) {
                        Logger2.logStackTrace(e);
                    }
                    callback.callback(nodeJson.toString());
                } else if (errorCode == 1016) {
                    JSONObject nodeJson = new JSONObject();
                    try {
                        nodeJson.put("type", errorCode);
                    } catch (JSONException e) {
                        Logger2.logStackTrace(e);
                    }
                    callback.callback(nodeJson.toString());
                }
            }
        });
        ((Marker) routeManager.getCarMarker()).setClickable(false);
        // Markers are made unclickable, and the car is lifted far above the start and end markers
        // (z-index 1) so it stays on top.
        routeManager.getStartPointMarker().setClickable(false);
        routeManager.getEndPointMarker().setClickable(false);
        routeManager.getStartPointMarker().setZIndex(1);
        routeManager.getEndPointMarker().setZIndex(1);
        ((Marker) routeManager.getCarMarker()).setZIndex(200);
    }

    /**
     * Removing pending REFRESH messages first means many updates in a burst cause one refreshTip
     * call, not one per update.
     */
    public void refresh() {
        refreshHandler.removeMessages(REFRESH);
        refreshHandler.sendEmptyMessage(REFRESH);
    }

    @Override
    public void queryPoiByType(int type, JsFunctionCallback function) {
        List<JsFunctionCallback> callbacks = callbacksByType.get(type);
        if (callbacks == null) {
            callbacks = new ArrayList<>();
            callbacksByType.put(type, callbacks);
        }

        if (!callbacks.contains(function)) {
            callbacks.add(function);
        }
    }

    /**
     * Holds the view only weakly, so queued messages do not keep a discarded view alive; once it
     * is collected, messages are ignored.
     */
    static class RefreshHandler extends Handler {

        private WeakReference<PassengerOrderView> viewRef;

        public RefreshHandler(PassengerOrderView view, Looper looper) {
            super(looper);
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            PassengerOrderView view = viewRef.get();
            if (view != null) {
                view.refreshTip();
            }
        }
    }

    @Override
    public void setOrderState(int status) {

        if (this.status == status) {
            return;
        }
        this.status = status;

        super.setOrderState(status);
        switch (status) {
            case 35000:
            case 45000:
                notifyPickup();
                setPassengerState(OrderState.WAIT_CAR);
                break;
            case 55000:
                notifyWaiting();
                setPassengerState(OrderState.TO_CAR);
                break;
            case 65000:
                notifyStartService();
                setPassengerState(OrderState.IN_CAR);
                break;
            case 75000:
            case 85000:
            case 100000:
            case 105000:
                onComplete();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the tip layout once and reuses the same view for every info window; refreshTip only
     * changes its text and visibility.
     */
    private void initViews() {
        tipView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.map_tip_view, null);
        statusContainer = tipView.findViewById(R.id.tip_status_container);
        statusContainer.setVisibility(View.GONE);
        priceView = (TextView) tipView.findViewById(R.id.tip_price_info);
        timeView = (TextView) tipView.findViewById(R.id.tip_time_info);
        distanceView = (TextView) tipView.findViewById(R.id.tip_distance_info);
        tipTextView = (TextView) tipView.findViewById(R.id.tip_tv);
        tipLayout = (LinearLayout) tipView.findViewById(R.id.tip_lyt);
        priceLayout = tipView.findViewById(R.id.lyt_price);
        dividerView = tipView.findViewById(R.id.tip_divider);
        taxiView = tipView.findViewById(R.id.tip_taxi);
        // On screens 720 pixels wide or narrower the price text shrinks to 13sp to fit the tip.
        if (context.getResources().getDisplayMetrics().widthPixels <= 720) {
            priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        }
        AMap.ImageInfoWindowAdapter infoListener = new AMap.ImageInfoWindowAdapter() {

            // Raises the marker whose window is shown and returns the shared tipView;
            // getInfoWindowUpdateTime returns 1000, so the window is redrawn every second.
            public View getInfoWindow(Marker marker) {
                marker.setZIndex(2);
                return tipView;
            }

            public View getInfoContents(Marker marker) {
                return null;
            }

            @Override
            public long getInfoWindowUpdateTime() {
                return 1000;
            }
        };
        overlayOptions.infoWindowAdapter(infoListener);
        // 设置信息点点击监听
        AMap.OnInfoWindowClickListener infoClickListener = new AMap.OnInfoWindowClickListener() {
            // A click on any info window sends the order status JSON to each callback registered
            // under type 1.
            public void onInfoWindowClick(Marker marker) {
                List<JsFunctionCallback> callbacks = callbacksByType.get(1);
                if (callbacks != null) {
                    for (JsFunctionCallback function : callbacks) {
                        function.callback(buildStatusJson());
                    }
                }
            }
        };
        aMap.setOnInfoWindowClickListener(infoClickListener);

    }

    /**
     * Produces {"type":1,"status":orderState} from the base class's order state; returns an empty
     * string if building the JSON fails.
     */
    private String buildStatusJson() {
        JSONObject statusJson = new JSONObject();
        try {
            statusJson.put("type", 1);
            statusJson.put("status", orderState);
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
            return "";
        }
        return statusJson.toString();
    }

    /**
     * Stores both ends and the order property, then sends them to the route manager through
     * sendOrderCreate.
     */
    public void setOrderPoints(OrderProperty orderProperty, LatLng start, LatLng end) {

        this.startPoint = start;
        this.endPoint = end;
        this.orderProperty = orderProperty;
        sendOrderCreate();
    }

    /**
     * Changing the phase redraws the tip at once so its layout matches the new phase.
     */
    public void setPassengerState(OrderState state) {
        orderState2 = state;
        refresh();
    }

    public enum OrderState {
        WAIT_CAR, TO_CAR, IN_CAR
    }

    /**
     * Only WAIT_CAR and IN_CAR use distance and duration. Examples: 850 m gives "850米", 2345 m
     * gives "2.3公里", 150 s gives "2分钟", 3900 s gives "1小时5分钟" and 7200 s gives "2小时". Anything
     * under 60 s, 0 included, is shown as "1分钟".
     */
    private void refreshTip() {
        float meter = -1;
        long second = -1;
        String distanceText = null;
        String durationText = null;

        if (orderState2 == OrderState.WAIT_CAR || orderState2 == OrderState.IN_CAR) {
            meter = distance;
            second = durationSeconds;
            if (meter < 1000) {
                distanceText = "" + ((int) meter) + "米";
            } else {
                DecimalFormat df = new DecimalFormat("0.0");
                distanceText = df.format(meter / 1000) + "公里";
            }

            if (second < 60) {
                durationText = "1分钟";
            } else if (second >= 60 && second < 3600) {
                durationText = "" + ((int) (second / 60)) + "分钟";
            } else {
                int minute = (int) second % 3600 / 60;
                durationText = "" + ((int) (second / 3600)) + "小时" + (minute > 0 ? minute + "分钟" : "");
            }
        }

        // The gray span covers only the label prefix. In "距您 " indices 0 to 2 cover the two label
        // characters; in the four-character labels 0 to 4 cover the label.
        ForegroundColorSpan graySpan = new ForegroundColorSpan(0xff8e8e8e);
        switch (orderState2) {
            case WAIT_CAR:
                tipLayout.setVisibility(View.GONE);
                tipTextView.setVisibility(View.VISIBLE);
                tipTextView.setMinEms(8);
                SpannableString wait = new SpannableString("距您 " + distanceText + " 约" + durationText);
                wait.setSpan(graySpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tipTextView.setText(wait);
                showCarInfo();
                break;
            case IN_CAR:
                tipLayout.setVisibility(View.VISIBLE);
                tipTextView.setVisibility(View.GONE);
                SpannableString distanceSpan = new SpannableString("距离终点 " + distanceText);
                distanceSpan.setSpan(graySpan, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                distanceView.setText(distanceSpan);
                SpannableString durationSpan = new SpannableString("预计行驶 " + durationText);
                durationSpan.setSpan(graySpan, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                timeView.setText(durationSpan);
                // For orderType 302 the taxi view replaces the price. For serviceType 3 the price
                // and divider are hidden and the car info window is not shown by this branch.
                // Otherwise the price row shows only when price is non-zero.
                if (orderType==302) {
                    priceLayout.setVisibility(View.GONE);
                    taxiView.setVisibility(View.VISIBLE);
                    showCarInfo();
                } else if(serviceType == 3){
                    priceLayout.setVisibility(View.GONE);
                    dividerView.setVisibility(View.GONE);
                } else {
                    if (price == 0) {
                        priceView.setText("--");
                        priceLayout.setVisibility(View.GONE);
                        dividerView.setVisibility(View.GONE);
                    } else {
                        priceView.setText("" + price);
                        priceLayout.setVisibility(View.VISIBLE);
                        dividerView.setVisibility(View.VISIBLE);
                    }
                    showCarInfo();
                }
                break;
            case TO_CAR:
                tipLayout.setVisibility(View.GONE);
                tipTextView.setVisibility(View.VISIBLE);
                tipTextView.setMinEms(5);
                // The waiting timer counts from waitStartTime. It shows nothing and hides the car
                // info if the start is unset, lies in the future, or the wait has reached 24
                // hours.
                long currentTime = System.currentTimeMillis();
                if (waitStartTime != -1 && currentTime >= waitStartTime) {
                    long wait_seconds = (currentTime - waitStartTime) / 1000;
                    String waitTime = formatDuration(wait_seconds);
                    if (waitTime != null) {
                        SpannableString waitSpan = new SpannableString("已等待 " + waitTime);
                        waitSpan.setSpan(graySpan, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        tipTextView.setText(waitSpan);
                        showCarInfo();
                    } else {
                        hideCarInfo();
                    }
                } else {
                    hideCarInfo();
                }
                // Only TO_CAR reschedules itself, one redraw a second, so the elapsed wait keeps
                // ticking. Once the phase changes, the next refreshTip stops the loop.
                refreshHandler.sendEmptyMessageDelayed(REFRESH, 1000);
                break;
            default:
                break;
        }
    }

    /**
     * Formats elapsed seconds as mm:ss, or hh:mm:ss once an hour is reached. For example 65 gives
     * "01:05" and 3725 gives "01:02:05". Returns null at 86400 seconds or more.
     */
    private String formatDuration(long second) {

        if (second >= 24 * 60 * 60) {
            return null;
        }

        int sec = (int) (second % 60);
        int min = (int) (second / 60) % 60;
        int hour = (int) (second / 3600) % 24;

        StringBuilder builder = new StringBuilder();
        if (hour > 0) {
            if (hour < 10) {
                builder.append("0");
            }
            builder.append(hour);
            builder.append(":");
        }

        if (min < 10) {
            builder.append("0");
        }

        builder.append(min);
        builder.append(":");

        if (sec < 10) {
            builder.append("0");
        }
        builder.append(sec);

        return builder.toString();
    }

    /**
     * Opens the car marker's info window and shows the status area. It does nothing once drawRoute
     * has cleared routeManager.
     */
    public void showCarInfo() {
        if (routeManager == null) {
            return;
        }
        Marker carMaker = (Marker)routeManager.getCarMarker();
        if (carMaker != null) {
            carMaker.showInfoWindow();
        }
        statusContainer.setVisibility(View.VISIBLE);

    }

    public void hideCarInfo() {
        if (routeManager == null) {
            return;
        }
        Marker carMaker = (Marker)routeManager.getCarMarker();
        if (carMaker != null) {
            carMaker.hideInfoWindow();
        }
        statusContainer.setVisibility(View.GONE);
    }

    /**
     * 设置等待计时的开始时间
     */
    @Override
    public void setRefreshInterval(long driverArriveTime) {
        if (waitStartTime == -1) {
            waitStartTime = driverArriveTime;
            refresh();
        }
        try{
            JSONObject json = new JSONObject();
            json.put("actionCode", "111110014");
            json.put("time", driverArriveTime+"");
            ServiceLocator2.getService(LogService.class).recordKeyValue("sctxModule", json.toString());
        }catch (Exception e){

        }

    }

    /* 
     * 设置地图的视图区域
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Before pickup (orderStep 0), the camera centers on the start at zoom 16 for serviceType
        // 3 or when no searched route is drawn; otherwise it fits the drawn route within the
        // margins. From pickup on, the margins go to the route manager, which fits its own lines.
        if (orderStep == 0) {

            if (serviceType == 3) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(startPoint, 16));
            } else if (routeOverlay != null) {
                this.routeOverlay.zoomToSpan(left, top, right, bottom);
            } else {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(startPoint, 16));
            }
        } else {
            if (routeManager == null) {
                return;
            }
            routeManager.setNavigationLineMargin(left, right, top, bottom);
            routeManager.zoomToSpan();
        }
    }

    @Override
    public void clearOverlays() {
        //初始化参数
        routeSearching = false;
        if (routeOverlay != null) {
            routeOverlay.removeFromMap();
            routeOverlay = null;
        }
    }

    /**
     * Logs an order-create event, then gives the order property, both points and their names to
     * the route manager. Before pickup with serviceType 3 it also centers the camera on the start,
     * because that case shows no route overlay.
     */
    public void sendOrderCreate() {
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", getCurrentCity());
            json.put("action", "onOrderCreate");
            json.put("orderState", orderProperty.getOrderType() + "");
            Analytics.logEvent("sdk", "sdkSetOrderState", json.toString());
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
        try {
            routeManager.setOrderProperty(orderProperty, startPoint, endPoint, startPosName,
                    endPosName);

            if (orderStep == 0) {
                if (serviceType == 3) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(startPoint, 16));
                }
            }

        } catch (AMapException e) {
            Logger2.logStackTrace(e);
        }

    }

    /**
     * The four notify and complete methods share one pattern: set orderStep, log the action, then
     * pass the same step number to the route manager. Each does nothing when routeManager is null.
     */
    public void notifyPickup() {
        if (routeManager != null) {
            orderStep = 1;
            try {
                JSONObject json = new JSONObject();
                json.put("orderId", getCurrentCity());
                json.put("action", "onPickup");
                json.put("orderState", orderProperty.getOrderType() + "");
                Analytics.logEvent("sdk", "sdkSetOrderState", json.toString());

            } catch (Exception e) {
                Logger2.logStackTrace(e);
            }
            routeManager.setOrderState(1);

        }
    }

    public void notifyWaiting() {
        if (routeManager != null) {
            orderStep = 2;
            try {
                JSONObject json = new JSONObject();
                json.put("orderId", getCurrentCity());
                json.put("action", "onWaiting");
                json.put("orderState", orderProperty.getOrderType() + "");
                Analytics.logEvent("sdk", "sdkSetOrderState", json.toString());
            } catch (Exception e) {
                Logger2.logStackTrace(e);
            }
            routeManager.setOrderState(2);
        }
    }

    public void notifyStartService() {
        if (routeManager != null) {
            orderStep = 3;
            try {
                JSONObject json = new JSONObject();
                json.put("orderId", getCurrentCity());
                json.put("action", "onStartService");
                json.put("orderState", orderProperty.getOrderType() + "");
                Analytics.logEvent("sdk", "sdkSetOrderState", json.toString());
            } catch (Exception e) {
                Logger2.logStackTrace(e);
            }
            routeManager.setOrderState(3);
        }
    }

    @Override
    public void onComplete() {

        if (routeManager != null) {
            orderStep = 4;
            try {
                JSONObject json = new JSONObject();
                json.put("orderId", getCurrentCity());
                json.put("action", "onComplete");
                json.put("orderState", orderProperty.getOrderType() + "");
                Analytics.logEvent("sdk", "sdkSetOrderState", json.toString());
            } catch (Exception e) {
                Logger2.logStackTrace(e);
            }
            routeManager.setOrderState(4);
            // On completion, the order-state listener registered under getCurrentCity() is also
            // removed.
            OrderStateListenerManager.getInstance().removeListener(getCurrentCity());
        }

    }

    @Override
    public void setWayPointVisible(boolean show) {
        if (routeManager != null && routeManager.getEndPointMarker() != null) {
            routeManager.getEndPointMarker().setVisible(show);
        }
    }

    @Override
    public void setCarVisible(boolean show) {
        if (routeManager != null && routeManager.getCarMarker() != null) {
            routeManager.getCarMarker().setVisible(show);
        }
    }

    @Override
    public void setRouteVisible(boolean show) {
        if (routeManager != null && routeManager.getStartPointMarker() != null) {
            routeManager.getStartPointMarker().setVisible(show);
        }
    }


    @Override
    public void setLayerOpacity(String layerId, double opacity) {
        this.price = opacity;
        refresh();
        try{
            JSONObject json = new JSONObject();
            json.put("actionCode", "111110012");
            ServiceLocator2.getService(LogService.class).recordKeyValue("sctxModule", json.toString());
        }catch (Exception e){

        }
    }

    @Override
    public void setLineWidth(int width) {

        if (routeManager == null) {
            return;
        }
        if (width < 0) {
            routeManager.setAutoZoomToSpanEnable(false);
        } else {
            routeManager.setAutoZoomToSpanEnable(true);
            routeManager.setAutoZoomToSpanInterval(width);
        }
    }

    @Override
    public void moveToLatLng(LatLng latLng) {

    }

    @Override
    public void getNetworkStatus(JsFunctionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setParam(String type, String value) {
        JSONObject params = null;
        LatLng pickUpPos = null;
        LatLng endPos = null;
        String BeginIcon = null;
        String EndIcon = null;
        try {
            params = new JSONObject(value);

            if (params.has("pickUpPos")) {
                JSONObject json = params.optJSONObject("pickUpPos");
                if (json != null) {
                    double lon = json.optDouble("lon");
                    double lat = json.optDouble("lat");
                    BeginIcon = json.optString("icon");
                    pickUpPos = new LatLng(lat, lon);
                }
            }
            if (params.has("endPos")) {
                JSONObject json = params.optJSONObject("endPos");
                if (json != null) {
                    double lon = json.optDouble("lon");
                    double lat = json.optDouble("lat");
                    EndIcon = json.optString("icon");
                    endPos = new LatLng(lat, lon);
                }
            }
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }

        if (pickUpPos == null && endPos == null) {
            return;
        }
        // Each icon goes both to overlayOptions and to the live marker, so the marker changes now
        // and the options also hold the new icon.
        if (!TextUtils.isEmpty(EndIcon)) {
            Bitmap bitmap = AjxImageLoader.loadBitmapFromContext(ajxContext, EndIcon);
            if (bitmap != null) {
                overlayOptions.endPointIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                routeManager.getEndPointMarker()
                        .setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
            }
        }
        if (!TextUtils.isEmpty(BeginIcon)) {
            Bitmap bitmap = AjxImageLoader.loadBitmapFromContext(ajxContext, BeginIcon);
            if (bitmap != null) {
                overlayOptions.startPointIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                routeManager.getStartPointMarker()
                        .setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
            }
        }

        try {
            if (endPos != null) {
                endPoint = endPos;
                routeManager.setEndPosition(endPos);
            }
            if (pickUpPos != null) {
                startPoint = pickUpPos;
                routeManager.setStartPosition(pickUpPos);
            }
        } catch (AMapException e) {
            ErrorReporter4.report(e);
        }
        // After moving the points, the order is sent again and the manager's current state is set
        // once more, so the new points take effect.
        sendOrderCreate();
        routeManager.setOrderState(routeManager.getOrderState());

    }

    @Override
    public void getZoomLevel(JsFunctionCallback callback) {

    }

    @Override
    public void drawRoute(String routeId) {
        refreshHandler.removeMessages(REFRESH);
        if (routeManager != null) {
            routeManager.destroy();
            routeManager = null;
        }
        clearOverlays();
        if (callbacksByType != null) {
            callbacksByType.clear();
        }
        this.callback = null;
    }

    @Override
    public void setMapStyle(String mapStyle) {

    }

    @Override
    public void hideMap() {
        this.callback = null;
    }

    @Override
    public void setLabel(String text) {
    }

    // The passenger's map shows the driver's route but runs no navigation of its own: there is no
    // navigation to start, no navigation view to bind and no navigation icon to set.
    @Override
    public void startNavi() {
    }

    @Override
    public void bindNaviView(String json) {
    }

    @Override
    public void setIcon2(String param) {
    }

    @Override
    public void getScreenSize(JsFunctionCallback callback) {

    }

    @Override
    public void drawPolyline(List<LatLng> points, JSONObject options, boolean ignoreOverlapping, String type) {
        
    }

    @Override
    public void removeMarker(String id) {

    }

    @Override
    public void getUserLocation(JsFunctionCallback callback) {

    }

    @Override
    public void searchKeyword(String text, JsFunctionCallback callback) {

    }

    @Override
    public void stopTracking() {

        if (startPoint != null && endPoint != null && routeOverlay == null) {
            if (routeSearch == null) {
                try {
                    routeSearch = new RouteSearch(AMapAppGlobal.getApplication());
                    routeSearch.setRouteSearchListener(routeSearchListener);
                } catch (com.amap.api.services.core.AMapException e) {
                    Logger2.logStackTrace(e);
                }
            }
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(startPoint.latitude,
                    startPoint.longitude), new LatLonPoint(endPoint.latitude, endPoint.longitude));

            // Builds the query with mode 1, no waypoints, no avoid areas and an empty avoid-road
            // string.
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,
                    1, null, null, "");
            routeSearching = true;
            if (routeSearch != null) {
                routeSearch.calculateDriveRouteAsyn(query);
            }
        }
    }

    /**
     * Only the driving result is handled; bus, ride and walk results are ignored.
     */
    private RouteSearch.OnRouteSearchListener routeSearchListener = new RouteSearch.OnRouteSearchListener() {

        @Override
        public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {
        }

        @Override
        public synchronized void onDriveRouteSearched(DriveRouteResult route, int code) {
            if (code != 1000) {
                return;
            }
            if (routeOverlay != null) {
                return;
            }
            // Clearing the flag before drawing means a second result for the same search is
            // ignored.
            if (!routeSearching) { return; }
            routeSearching = false;
            if (route == null || route.getPaths() == null) {
                return;
            }
            List<DrivePath> paths = route.getPaths();
            if (paths == null || paths.size() <= 0) {
                return;
            }
            DrivePath path = paths.get(0);
            if (path == null) {
                return;
            }

            routeOverlay = new RouteOverlay(aMap, path, startPoint, endPoint);
            routeOverlay.addToMap();
            if ((orderStep != 0) || (serviceType != 3)) {
                routeOverlay.zoomToSpan(overlayOptions.getMarginLeft(), overlayOptions.getMarginTop(),
                        overlayOptions.getMarginRight(), overlayOptions.getMarginBottom());
            } else {
                if (serviceType == 3) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(startPoint, 16));
                }
            }
        }

        @Override
        public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {

        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {

        }
    };

}
