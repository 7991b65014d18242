/*
 * Base class for a ride-order map bridge. It turns the order JSON from the AJX layer into
 * route-overlay and order settings for the com.amap.sctx route-sharing SDK. The constructor does
 * all setup in one pass: it reads cloud flags, parses the JSON into public fields, and records
 * several log key-values. It then picks the start, end and parking points, builds
 * RouteOverlayOptions and OrderProperty, and assigns marker icons. Subclasses supply route,
 * way-point and car visibility through three abstract setters that evaluateJs dispatches to, and
 * they can receive the raw order JSON through onOrderExtraParsed. The order id and order state are
 * also written into the map-state provider's shared config map, which setOrderState keeps current.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.sctx.CarInfo;
import com.amap.sctx.OrderProperty;
import com.amap.sctx.RouteOverlayOptions;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.common.R;
import com.valdevia.global.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All order state lives in public mutable fields that the constructor fills in. Subclasses and
 * callers read these fields directly, and nothing guards them against later writes.
 */
public abstract class BaseOrderNavi implements JsMapBridge {
    public IAjxContext ajxContext;
    /**
     * Marker anchors are fractions of the icon size in the range 0 to 1. The constructor replaces
     * any out-of-range or missing value with 0.5 horizontally and 1.0 vertically.
     */
    public double endAnchorX;
    public double endAnchorY;
    public LatLng endPos = null;
    public String endPosName = "";
    public AMap aMap;
    public Context context;
    public JSONObject parkingPos = null;
    public LatLng parkingLatLng = null;
    public String parkingIcon = null;
    public RouteOverlayOptions overlayOptions;
    public double startAnchorX;
    public double startAnchorY;
    public LatLng startPos = null;
    public String startPosName = "";
    public LatLng midPos = null;
    public List<LatLng> normalWayPoints = null;
    public long driverArriveTime = -1;
    public String orderId = null;
    public String sctxOrderId = null;
    public int navigationType = 0;
    public ArrayList<WayPointItem> routeItems;
    public boolean isStation = false;
    public int orderState = -1;
    /**
     * Overlay padding in pixels, converted from the JSON "offset" object before the overlay
     * options are built.
     */
    public int offsetLeft = 0;
    public int offsetRight = 0;
    public int offsetTop = 0;
    public int offsetBottom = 0;
    public int carLocationUploadInterval = -1;
    public int showRouteWaiting = 0;
    public int orderType = -1;
    public int serviceType;
    public String bizSource = null;
    public String startIcon = null;
    public String endIcon = null;
    public String driverIcon = null;
    public String normalWayPointIcon = null;
    public boolean transparentEndpoints = false;
    public boolean closeNetworkNavi = false;
    public boolean multipleRouteNaviMode = true;
    public boolean unbindMap = false;
    public boolean naviBackEnabled;
    public boolean tachometerEnabled;
    public boolean turnTipEnabled = false;
    public boolean turnTipBitmapCacheEnabled = false;
    public OrderProperty orderProperty;
    public boolean uploadOriginLocation = true;
    public JSONObject carInfoJson;
    public int noParkingEnable;
    public int pathFindMode;
    /**
     * Holds whichever point the parking spot displaced. This can be the original end point, not
     * only the start, despite the field name.
     */
    public LatLng tempStartPos = null;
    public String tempStartIcon = null;
    public String pid;

    /**
     * hasPreAlertCondition is used only when building the overlay options. All JSON parsing sits
     * in one try block: any exception there is logged, and the fields not yet assigned keep their
     * initial values. Construction then continues. If orderId ends up empty, the constructor
     * returns early, leaving orderProperty null and no icons configured.
     */
    public BaseOrderNavi(IAjxContext iAjxContext, AMap aMap, boolean hasPreAlertCondition, String jsonData) {
        // Get native context from AJX context
        this.context = iAjxContext.getNativeContext();
        this.aMap = aMap;
        this.ajxContext = iAjxContext;

        // Cloud flags are read once per instance, so later changes to the cloud config do not
        // reach an existing order.
        this.naviBackEnabled = NaviCloudConfig.isNaviBackEnabled();
        this.tachometerEnabled = NaviCloudConfig.isTachometerEnabled();
        this.turnTipEnabled = NaviCloudConfig.isTurnTipEnabled();
        this.turnTipBitmapCacheEnabled = NaviCloudConfig.isTurnTipBitmapCacheEnabled();

        String bizSource = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            this.orderId = jsonObject.optString("orderId");
            this.startPosName = jsonObject.optString("startPosName", "目的地");
            this.endPosName = jsonObject.optString("endPosName", "目的地");
            // optInt returns 0 for a missing key. Once parsing reaches this line, orderState is 0
            // rather than the -1 field initializer.
            this.orderState = jsonObject.optInt("orderState");
            this.orderType = jsonObject.optInt("orderType");
            this.serviceType = jsonObject.optInt("serviceType");
            // Both of these values keep -1 when the key is absent, matching their field
            // initializers.
            this.driverArriveTime = jsonObject.optLong("driverArriveTime", -1);
            this.driverIcon = jsonObject.optString("driverIcon");
            this.closeNetworkNavi = jsonObject.optBoolean("closeNetworkNavi", false);
            bizSource = jsonObject.optString("source");
            this.pid = jsonObject.optString("pid");
            this.sctxOrderId = jsonObject.optString("sctxOrderId");
            this.isStation = jsonObject.optBoolean("isStation", false);
            this.navigationType = jsonObject.optInt("navigationType");
            this.carLocationUploadInterval = jsonObject.optInt("carLocationUploadInterval", -1);
            this.showRouteWaiting = jsonObject.optInt("showRouteWaiting", 0);
            this.multipleRouteNaviMode = jsonObject.optBoolean("multipleRouteNaviMode", true);
            this.carInfoJson = jsonObject.optJSONObject("carInfo");
            this.unbindMap = jsonObject.optBoolean("unbindMap", false);
            // noParkingEnable defaults to 1 when absent, unlike most integer keys, which default
            // to 0.
            this.noParkingEnable = jsonObject.optInt("noParkingEnable", 1);
            this.uploadOriginLocation = jsonObject.optBoolean("uploadOriginLocation", true);
            this.pathFindMode = jsonObject.optInt("pathFindMode", 0);
            this.parkingPos = jsonObject.optJSONObject("parkingPos");
            // Each side is converted from standard units to pixels and truncated by the int cast;
            // a missing side stays 0. For example, left 12.5 that converts to 37.8 pixels is
            // stored as 37.
            JSONObject offsetObject = jsonObject.optJSONObject("offset");
            if (offsetObject != null) {
                this.offsetLeft = (int) DimensionUtils.standardUnitToPixelPrecise((float) offsetObject.optDouble("left", 0.0));
                this.offsetTop = (int) DimensionUtils.standardUnitToPixelPrecise((float) offsetObject.optDouble("top", 0.0));
                this.offsetRight = (int) DimensionUtils.standardUnitToPixelPrecise((float) offsetObject.optDouble("right", 0.0));
                this.offsetBottom = (int) DimensionUtils.standardUnitToPixelPrecise((float) offsetObject.optDouble("bottom", 0.0));
            }
            // This must run after the offsets are parsed, because the overlay options are built
            // from them. Everything that sets icons below depends on this object.
            this.overlayOptions = RouteMapUtil.buildRouteOverlayOptions(iAjxContext.getNativeContext(), hasPreAlertCondition, this.offsetLeft, this.offsetRight, this.offsetTop, this.offsetBottom);
            // Shared map-state config entries that other components can read. setOrderState
            // overwrites the orderState entry later.
            ServiceLocator.getService(AppComponent.class).getMapStateProvider().getConfig().put("orderId", this.orderId);
            ServiceLocator.getService(AppComponent.class).getMapStateProvider().getConfig().put("orderState", this.orderState);
            // A non-empty pid wins and is saved. Otherwise the account app key is parsed as JSON
            // for a productId. Any failure there is swallowed, so productId stays "" and is logged
            // as such.
            String productId = "";
            if (!TextUtils.isEmpty(this.pid)) {
                productId = this.pid;
                ProductIdStore.save(productId);
            } else {
                try {
                    AccountSessionManager accountSessionManager = ServiceLocator.getService(AccountSessionManager.class);
                    String session = accountSessionManager.getAppKey();
                    productId = new JSONObject(session).optString("productId");
                    if (!TextUtils.isEmpty(productId)) {
                        ProductIdStore.save(productId);
                    }
                } catch (Exception ignored) {
                }
            }
            JSONObject configValue = new JSONObject();
            configValue.put("actionCode", "111102003");
            JSONObject valueObject = new JSONObject();
            valueObject.put("productId", productId);
            configValue.put("value", valueObject);
            ServiceLocator.getService(LogService.class).recordKeyValue("initSCTX", configValue.toString());
            // The presence of "passengersWay" selects the mode. If the key is absent, pick-up,
            // end, parking, way-point and mid points are parsed here. If present, none of these
            // are parsed: endpoints become transparent and the subclass hook receives the whole
            // object instead.
            if (!jsonObject.has("passengersWay")) {
                JSONObject posObject;
                posObject = jsonObject.optJSONObject("pickUpPos");
                // optDouble without a fallback yields NaN for a missing key, and NaN fails the > 0
                // test. A position is therefore kept only when both coordinates are strictly
                // positive: lat 30.5 with lon 120.1 passes, but lat -33.9 or a missing lon leaves
                // startPos null.
                double lon = posObject.optDouble("lon");
                double lat = posObject.optDouble("lat");
                if (lon > 0.0d && lat > 0.0d) {
                    this.startPos = new LatLng(lat, lon);
                    this.startIcon = posObject.optString("icon");
                }
                this.startAnchorX = posObject.optDouble("anchorX", -1.0);
                this.startAnchorY = posObject.optDouble("anchorY", -1.0);
                // Example: anchorX 1.2 falls back to 0.5, and a missing anchorY, read as -1.0,
                // falls back to 1.0.
                if (this.startAnchorX < 0.0 || this.startAnchorX > 1.0) {
                    this.startAnchorX = 0.5;
                }
                if (this.startAnchorY < 0.0 || this.startAnchorY > 1.0) {
                    this.startAnchorY = 1.0;
                }
                posObject = jsonObject.optJSONObject("endPos");
                lat = posObject.optDouble("lat");
                lon = posObject.optDouble("lon");
                if (lat > 0.0d && lon > 0.0d) {
                    this.endPos = new LatLng(lat, lon);
                    this.endIcon = posObject.optString("icon");
                }
                this.endAnchorX = posObject.optDouble("anchorX", -1.0);
                this.endAnchorY = posObject.optDouble("anchorY", -1.0);
                if (this.endAnchorX < 0.0 || this.endAnchorX > 1.0) {
                    this.endAnchorX = 0.5;
                }
                if (this.endAnchorY < 0.0 || this.endAnchorY > 1.0) {
                    this.endAnchorY = 1.0;
                }
                // Parking applies only when orderType is 3 and a parkingPos object was given. Its
                // coordinates pass the same positive-only check. If that check fails,
                // parkingLatLng stays null and the point it replaces below becomes null.
                if (hasParkingPos()) {
                    lat = parkingPos.optDouble("lat");
                    lon = parkingPos.optDouble("lon");
                    if (lat > 0.0d && lon > 0.0d) {
                        this.parkingLatLng = new LatLng(lat, lon);
                        this.parkingIcon = parkingPos.optString("icon");
                    }
                    // The parking spot replaces the pick-up or the end point, depending on the order state
                    if (55000 > this.orderState) {
                        this.tempStartPos = this.startPos;
                        this.tempStartIcon = this.startIcon;
                        this.startPos = this.parkingLatLng;
                        this.startIcon = this.parkingIcon;
                    } else if (65000 == this.orderState) {
                        this.tempStartPos = this.endPos;
                        this.tempStartIcon = this.endIcon;
                        this.endPos = this.parkingLatLng;
                        this.endIcon = this.parkingIcon;
                    }
                } else {
                    // Clearing these ensures that an order without parking never carries a stale
                    // displaced point.
                    this.parkingLatLng = null;
                    this.parkingIcon = null;
                    this.tempStartPos = null;
                    this.tempStartIcon = null;
                }
                // The list is created only for a non-empty array, so normalWayPoints stays null
                // otherwise. getJSONObject throws on a non-object entry, which aborts the rest of
                // the parsing into the outer catch. A missing lat or lon is passed on as NaN,
                // since these entries skip the positivity check.
                JSONArray normalWayPointArray = jsonObject.optJSONArray("normalWayPoint");
                if (normalWayPointArray != null && normalWayPointArray.length() > 0) {
                    this.normalWayPoints = new ArrayList<>();
                    for (int i = 0; i < normalWayPointArray.length(); i++) {
                        JSONObject wayPointObject = normalWayPointArray.getJSONObject(i);
                        Double wayLat = wayPointObject.optDouble("lat");
                        Double wayLon = wayPointObject.optDouble("lon");
                        this.normalWayPoints.add(new LatLng(wayLat.doubleValue(), wayLon.doubleValue()));
                    }
                }
                this.normalWayPointIcon = jsonObject.optString("normalWayPointIcon");
                // midPos is set only when both coordinates are positive, using the same check as
                // the endpoints.
                JSONObject midPosObject = jsonObject.optJSONObject("midPos");
                if (midPosObject != null) {
                    lat = midPosObject.optDouble("lat");
                    lon = midPosObject.optDouble("lon");
                    if (lat > 0.0d && lon > 0.0d) {
                        this.midPos = new LatLng(lat, lon);
                        posObject.optString("icon");
                    }
                }

                JSONObject logObject = new JSONObject();
                logObject.put("actionCode", "111001004");
                JSONObject valueObject2 = new JSONObject();
                valueObject2.put("orderId", this.orderId);
                // This records whether the key exists, not whether it had entries. For example, an
                // empty array logs true while normalWayPoints stays null.
                valueObject2.put("hasNormalWayPoint", normalWayPointArray != null);
                logObject.put("value", valueObject2);
                ServiceLocator.getService(LogService.class).recordKeyValue("initOrder", logObject.toString());
            } else {
                // Marking endpoints transparent here makes the later setup use the transparent
                // icon and hide way points instead of loading icons.
                this.transparentEndpoints = true;
                // The hook runs inside the base constructor, so a subclass's own field
                // initializers have not yet run when it executes.
                onOrderExtraParsed(jsonObject);
            }

            // The raw order JSON and the AJX script path are sent along with the event.
            Map<String, String> param = new ArrayMap<>();
            param.put("action", "initOrder");
            param.put("data", jsonData);
            param.put("ajxPath", iAjxContext.getJsPath());

            Analytics.trackEvent("native", "initOrder", param);
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
        // Without an order id, no calRoute event is sent and OrderProperty, bizSource, car info
        // and icons are not set up.
        if (TextUtils.isEmpty(this.orderId)) {
            return;
        }
        try {
            JSONObject createKeyValue = new JSONObject();
            createKeyValue.put("orderId", this.orderId);
            ServiceLocator.getService(LogService.class).sendEvent("calRoute_Start", createKeyValue);
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
        // optString returns "" for a missing key, so an absent sctxOrderId falls back to orderId.
        if (TextUtils.isEmpty(this.sctxOrderId)) {
            this.sctxOrderId = this.orderId;
        }
        // In transparent mode, OrderProperty gets first argument 1 (0 otherwise). Way points are
        // hidden, and the start and end both use one shared transparent bitmap.
        if (this.transparentEndpoints) {
            this.orderProperty = new OrderProperty(1, this.sctxOrderId);
            this.overlayOptions.setWayPointVisible(false);
            Bitmap bitmap = RouteMapUtil.loadScaledBitmap(R.drawable.transparent, 25, 33);
            this.overlayOptions.startPointIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
            this.overlayOptions.endPointIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
        } else {
            this.orderProperty = new OrderProperty(0, this.sctxOrderId);
            // Each marker follows the same pattern: try the AJX-supplied image, and if the name is
            // empty or loading returns null, fall back to a bundled drawable. The startBitmap
            // variable is reused for all three markers.
            boolean hasIcon = false;
            Bitmap startBitmap = null;
            if (!TextUtils.isEmpty(this.startIcon)) {
                startBitmap = AjxImageLoader.loadBitmapFromContext(iAjxContext, startIcon);
                if (startBitmap != null) {
                    this.overlayOptions.startPointIcon(BitmapDescriptorFactory.fromBitmap(startBitmap));
                    hasIcon = true;
                }
            }
            if (!hasIcon) {
                startBitmap = RouteMapUtil.loadScaledBitmap(R.drawable.map_icon_origin, 25, 33);
                this.overlayOptions.startPointIcon(BitmapDescriptorFactory.fromBitmap(startBitmap));
            }
            hasIcon = false;
            if (!TextUtils.isEmpty(this.endIcon)) {
                startBitmap = AjxImageLoader.loadBitmapFromContext(iAjxContext, this.endIcon);
                if (startBitmap != null) {
                    this.overlayOptions.endPointIcon(BitmapDescriptorFactory.fromBitmap(startBitmap));
                    hasIcon = true;
                }
            }
            if (!hasIcon) {
                startBitmap = RouteMapUtil.loadScaledBitmap(R.drawable.map_icon_destination, 25, 33);
                this.overlayOptions.endPointIcon(BitmapDescriptorFactory.fromBitmap(startBitmap));
            }
            hasIcon = false;
            if (!TextUtils.isEmpty(this.normalWayPointIcon)) {
                startBitmap = AjxImageLoader.loadBitmapFromContext(iAjxContext, this.normalWayPointIcon);
                if (startBitmap != null) {
                    this.overlayOptions.setNormalWayPointDescriptor(BitmapDescriptorFactory.fromBitmap(startBitmap));
                    hasIcon = true;
                }
            }
            if (!hasIcon) {
                // The way-point fallback is scaled to 33 by 33, while the endpoint fallbacks use
                // 25 by 33.
                startBitmap = RouteMapUtil.loadScaledBitmap(R.drawable.map_ic_tujingdian, 33, 33);
                this.overlayOptions.setNormalWayPointDescriptor(BitmapDescriptorFactory.fromBitmap(startBitmap));
            }
        }

        // The field is set only for a non-empty source, but OrderProperty always receives the
        // local value, which may be "" or null.
        if (!TextUtils.isEmpty(bizSource)) {
            this.bizSource = bizSource;

            "etravel".equals(bizSource);
        }
        this.orderProperty.setBizSource(bizSource);

        // The remark value from cloud config decides the from-AMap flag and is logged together
        // with the source before being applied.
        int remark = NaviCloudConfig.getEtravelRemark();
        Map<String, String> param = new HashMap<>();
        param.put("action", "sctx.etravelRemark");
        param.put("orderId", getCurrentCity());
        param.put("value", "etravelRemark " + remark + " source " + bizSource);
        Analytics.trackEvent("native", "mark_share_source", param);

        // 0 forces false, 2 forces true, and 1 sets true only when the source is "etravel". Any
        // other value leaves setFromAMap uncalled. For example, remark 1 with source "didi" gives
        // false.
        if (remark == 0) {
            orderProperty.setFromAMap(false);
        } else if (remark == 1) {
            orderProperty.setFromAMap(!TextUtils.isEmpty(bizSource) && "etravel".equals(bizSource));
        } else if (remark == 2) {
            orderProperty.setFromAMap(true);
        }
        String plateNumber = "";
        int powerType = 0;
        int vehicleType = 0;

        // Car info is attached only when a non-empty plate number exists. powerType defaults to 0
        // and vehicleType to 6 when their keys are absent.
        if (carInfoJson != null && !TextUtils.isEmpty(carInfoJson.optString("plateNumber", ""))) {
            CarInfo carInfo = new CarInfo();
            plateNumber = carInfoJson.optString("plateNumber", "");
            powerType = carInfoJson.optInt("powerType");
            vehicleType = carInfoJson.optInt("vehicleType", 6);
            carInfo.setPlateNumber(plateNumber);
            carInfo.setPowerType(powerType);
            carInfo.setVehicleType(vehicleType);
            orderProperty.setCarInfo(carInfo);

            try {
                JSONObject configObject = new JSONObject();
                configObject.put("actionCode", "111001003");
                configObject.put("action", "initOrder_carInfo");
                JSONObject valueObject = new JSONObject();
                valueObject.put("orderId", orderId);
                valueObject.put("plateNumber", plateNumber);
                valueObject.put("powerType", "" + powerType);
                valueObject.put("vehicleType", "" + vehicleType);
                configObject.put("value", valueObject);
                ServiceLocator.getService(LogService.class).recordKeyValue("initOrder", configObject.toString());
            } catch (Exception ignored) {
            }
        }

        try {
            // The logged flag repeats the rule above so that the log matches what was applied. For
            // any remark value other than 1 or 2, false is logged.
            boolean isFromAMap = false;
            if (remark == 1 && !TextUtils.isEmpty(bizSource) && "etravel".equals(bizSource)) {
                isFromAMap = true;
            }
            if (remark == 2) {
                isFromAMap = true;
            }
            JSONObject configObject = new JSONObject();
            configObject.put("actionCode", "121003001");
            JSONObject valueObject = new JSONObject();
            valueObject.put("orderId", orderId);
            valueObject.put("isFromAMap", isFromAMap);
            valueObject.put("plateNumber", plateNumber);
            valueObject.put("powerType", "" + powerType);
            valueObject.put("vehicleType", "" + vehicleType);
            valueObject.put("orderSource ", bizSource);
            valueObject.put("etravelRemark ", "" + remark);
            configObject.put("value", valueObject);
            ServiceLocator.getService(LogService.class).recordKeyValue("remarkOrder", configObject.toString());
        } catch (Exception ignored) {
        }

        // The car icon is set in both modes. The driver image is tried first; otherwise orderType
        // 302 gets the taxi drawable and every other type gets the car drawable, both 38 by 38.
        boolean hasIcon = false;
        Bitmap carBitmap = null;
        if (!TextUtils.isEmpty(driverIcon)) {
            carBitmap = AjxImageLoader.loadBitmapFromContext(iAjxContext, driverIcon);
            if (carBitmap != null) {
                this.overlayOptions.carIcon(BitmapDescriptorFactory.fromBitmap(carBitmap));
                hasIcon = true;
            }
        }
        if (!hasIcon) {
            if (orderType == 302) {
                carBitmap = RouteMapUtil.loadScaledBitmap(R.drawable.map_icon_taxi, 38, 38);
                this.overlayOptions.carIcon(BitmapDescriptorFactory.fromBitmap(carBitmap));
            } else {
                carBitmap = RouteMapUtil.loadScaledBitmap(R.drawable.map_icon_car, 38, 38);
                this.overlayOptions.carIcon(BitmapDescriptorFactory.fromBitmap(carBitmap));
            }
        }
    }


    /**
     * Reflects the "unbindMap" key, which defaults to false.
     */
    public boolean isUnbindMap() {
        return this.unbindMap;
    }


    /**
     * Called from the constructor only when the order JSON contains "passengersWay". It receives
     * the whole parsed object, before the overlay icons and OrderProperty are set up.
     */
    public void onOrderExtraParsed(JSONObject jsonObject) {
    }

    /**
     * Requires both orderType 3 and a parkingPos object. The constructor relies on this to decide
     * whether to swap in the parking spot.
     */
    public boolean hasParkingPos() {
        return this.orderType == 3 && this.parkingPos != null;
    }

    /**
     * Updates both the field and the shared map-state config, so readers of either see the same
     * state.
     */
    @Override
    public void setOrderState(int state) {
        this.orderState = state;
        ServiceLocator.getService(AppComponent.class).getMapStateProvider().getConfig().put("orderState", state);
    }

    @Override
    public void setZoomLevel(int level) {
        this.pathFindMode = level;
    }

    /**
     * True only when pathFindMode is 1; the constructor reads it with default 0.
     */
    public boolean isPathFindModeOne() {
        return this.pathFindMode == 1;
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    public IAjxContext getAjxContext() {
        return this.ajxContext;
    }

    @Override
    public String getCurrentCity() {
        return this.orderId;
    }

    /**
     * This and the other empty JsMapBridge overrides do nothing in this class; a subclass must
     * override them to give them an effect.
     */
    @Override
    public void setTrafficEnabled(boolean enabled) {
    }

    @Override
    public void clearOverlays() {
    }

    @Override
    public void setCompassEnabled(boolean enabled) {
    }

    @Override
    public void getVisibleRegion(JsFunctionCallback jsFunctionCallback) {
    }

    @Override
    public void resetMap() {
    }

    @Override
    public void queryPoiByType(int status, JsFunctionCallback jsFunctionCallback) {
    }

    @Override
    public void setRefreshInterval(long interval) {
    }

    @Override
    public void getLocation(JsFunctionCallback jsFunctionCallback) {
    }

    @Override
    public void stopTracking() {
    }

    @Override
    public void openPage(String path) {
    }

    @Override
    public void setLocationEnabled(boolean enabled) {
    }

    @Override
    public void getNetworkStatus(JsFunctionCallback jsFunctionCallback) {
    }

    @Override
    public void startTracking() {
    }

    @Override
    public void loadUrl(String url) {
    }

    @Override
    public boolean isMapReady() {
        return this.serviceType == 1;
    }

    /**
     * Expects JSON with integer "type" and "visible" keys. visible is true only when it equals 1.
     * Type 1 targets the route, 2 the way points and 3 the car, and any other type is ignored. For
     * example, {"type":2,"visible":0} calls setWayPointVisible(false). A missing key makes getInt
     * throw, and the exception is only logged.
     */
    @Override
    public void evaluateJs(String script) {
        try {
            JSONObject jsonObject = new JSONObject(script);
            int type = jsonObject.getInt("type");
            boolean visible = jsonObject.getInt("visible") == 1;
            if (type == 1) {
                setRouteVisible(visible);
            } else if (type == 2) {
                setWayPointVisible(visible);
            } else if (type == 3) {
                setCarVisible(visible);
            }
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
    }

    /**
     * Receives the type 3 commands dispatched by evaluateJs.
     */
    public abstract void setCarVisible(boolean visible);

    @Override
    public void getCenterPoint(JsFunctionCallback jsFunctionCallback) {
    }

    @Override
    public void getCameraPosition(JsFunctionCallback jsFunctionCallback) {
    }

    /**
     * Receives the type 1 commands dispatched by evaluateJs.
     */
    public abstract void setRouteVisible(boolean visible);

    /**
     * Receives the type 2 commands dispatched by evaluateJs.
     */
    public abstract void setWayPointVisible(boolean visible);

    @Override
    public void hideMap() {
    }

    @Override
    public void showInfoWindow(String title) {
    }

    @Override
    public void getCityCode(JsFunctionCallback jsFunctionCallback) {
    }

    @Override
    public void requestRoute(String params, JsFunctionCallback jsFunctionCallback, Callback callback, String jsCallbackId) {
    }

    @Override
    public void clearRoute() {
    }

    @Override
    public void switchParallelRoad(int side) {
    }

    @Override
    public void stopNavigation() {
    }

    @Override
    public void setNavigationMode(int mode) {
    }

    @Override
    public void refreshMap() {
    }

    @Override
    public void addMarker(String markerId) {
    }

    @Override
    public void removeOverlay(String overlayId) {
    }

    @Override
    public void loadJS(String script) {
    }

    @Override
    public void setLayerOpacity(String layerId, double alpha) {
    }

    @Override
    public void setGpsWeakCallback(JsFunctionCallback callback) {
    }

    @Override
    public void setViaEtaCallback(JsFunctionCallback callback) {
    }
}
