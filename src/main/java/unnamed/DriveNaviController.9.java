package unnamed;
import android.location.Location;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.sctx.WayPointInfo;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriveNaviController extends BaseOrderNavi {

    public List<WayPointInfo> wayPoints;

    public float cameraSpeed;
    public long estimatedTime;

    public LatLng currentLatLng = null;
    public LatLng destinationPoint = null;

    public boolean guideEnabled = false;
    
    public final HashMap<String, String> passengerTexts = new HashMap<>();
    public final HashMap<String, String> endIcons = new HashMap<>();

    public boolean routeRefreshed = false;

    public boolean isGpsWeak = false;

    public int calcCount = 0;
    public boolean autoRoute = true;
    public int naviMode = 1;
    public Map<LatLng, String> cameraIconMap = new ArrayMap<>();
    /**
     * Holds the last path_id that was parsed successfully.
     */
    public AtomicLong calcSeq = new AtomicLong(0L);

    public MapHelper naviView;
    public JsFunctionCallback displayCallback;
    public JsFunctionCallback routeCallback;
    public JsFunctionCallback calcCallback;
    public JsFunctionCallback naviStateCallback;
    public Polyline routePolyline = null;                          // 路线Polyline
    public Marker bubbleMarker = null;

    public List<Marker> wayPointMarkers;
    public boolean active = false;
    /**
     * Returning null from both methods leaves the map's default info window handling in place.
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

    public JsFunctionCallback broadcastCallback;
    public boolean cameraMoving = false;
    public NaviRouteHolder markerManager;
    public int orderState3;
    public CustomNaviViewHolder carIconHelper = new CustomNaviViewHolder(this);
    public boolean isPaused = false;

    /**
     * 解析订单扩展信息
     * @param orderExtra 订单扩展信息
     */
    @Override
    public void onOrderExtraParsed(JSONObject orderExtra) {
        // The z-index base is reset on every parse, before any marker is added.
        resetZIndexBase();

        try {
            JSONArray array = orderExtra.optJSONArray("passengersWay");
            // A missing or empty list returns early and leaves routeItems, wayPoints and the
            // markers from the previous call untouched.
            if (array == null || array.length() <= 0) {
                return;
            }

            routeItems = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObj = array.optJSONObject(i);
                if(jsonObj == null) {
                    continue;
                }

                WayPointItem item = new WayPointItem();

                jsonObj.optString("orderId");
                item.sctxOrderId = jsonObj.optString("sctxOrderId");
                jsonObj.optInt("orderState");
                item.pointType = jsonObj.optInt("pointType");
                item.priority = jsonObj.optInt("priority");

                JSONObject pickUp = jsonObj.optJSONObject("pickUpPos");
                double lon = pickUp.optDouble("lon");
                double lat = pickUp.optDouble("lat");
                // Both coordinates must be positive. optDouble gives NaN for a missing key, and
                // NaN fails the test, so the position and icon stay unset.
                if (lon > 0 && lat > 0) {
                    item.pickUpPos = new LatLng(lat, lon);
                    item.icon = pickUp.optString("icon");
                    // -1 marks an anchor that the payload does not supply.
                    item.anchorX = pickUp.optDouble("anchorX", -1);
                    item.anchorY = pickUp.optDouble("anchorY", -1);
                    // Textures are read only when no plain icon is given. A textures value that is
                    // not an object is skipped.
                    if (TextUtils.isEmpty(item.icon) && pickUp.has("textures")) {
                        JSONObject options = pickUp.optJSONObject("textures");
                        if (options != null) {
                            item.textures = options;
                            item.textureIcon = options.optString("icon");
                            item.textureAnchorX = options.optDouble("anchorX", -1);
                            item.textureAnchorY = options.optDouble("anchorY", -1);
                            item.textureText = options.optString("text");
                        }
                    }
                }

                JSONObject endPos = jsonObj.optJSONObject("endPos");
                lon = endPos.optDouble("lon");
                lat = endPos.optDouble("lat");
                if (lon > 0 && lat > 0) {
                    item.endPos = new LatLng(lat, lon);
                    item.endIcon = endPos.optString("icon");
                    item.endAnchorX = endPos.optDouble("anchorX", -1);
                    item.endAnchorY = endPos.optDouble("anchorY", -1);
                    if (TextUtils.isEmpty(item.endIcon) && endPos.has("textures")) {
                        JSONObject options = endPos.optJSONObject("textures");
                        if (options != null) {
                            item.endTextures = options;
                            item.endTextureIcon = options.optString("icon");
                            item.endTextureAnchorX = options.optDouble("anchorX", -1);
                            item.endTextureAnchorY = options.optDouble("anchorY", -1);
                            item.endTextureText = options.optString("text");
                        }
                    }
                }

                JSONObject options2 = jsonObj.optJSONObject("wayPointTTSTextConfig");
                if (options2 != null) {
                    item.ttsSwitch = options2.optBoolean("switch");
                    item.replaceMsg = options2.optString("replaceMsg");
                }

                routeItems.add(item);
            }

            // This is reached when every array entry was a non-object. wayPoints then becomes
            // null, not empty.
            if(routeItems == null || routeItems.size() <= 0) {
                wayPoints = null;
                return;
            }

            wayPoints = new ArrayList<>();
            // Old way point markers are hidden, removed and destroyed before the new set is built,
            // so none are left on the map.
            if(wayPointMarkers != null && wayPointMarkers.size() > 0) {
                for (Marker m : wayPointMarkers) {
                    m.setVisible(false);
                    m.remove();
                    m.destroy();
                }
                wayPointMarkers.clear();
            }

            wayPointMarkers = new ArrayList<>();
            int index = mapVehicleType("startEnd");
            for (WayPointItem item : routeItems) {
                addViaPointMarkers(aMap, item, wayPointMarkers, index);
                // Each item steps the marker index down by 2. A start of 100 gives 100, 98 and 96
                // for three items.
                index -= 2;
                // pointType 1 adds only the pickup (kind 0), 3 adds pickup then drop-off (kind 1),
                // and any other value adds only the drop-off. The list order follows routeItems.
                if (item.pointType == 1) {
                    wayPoints.add(new WayPointInfo(0, item.sctxOrderId, item.pickUpPos));
                } else if (item.pointType == 3) {
                    wayPoints.add(new WayPointInfo(0, item.sctxOrderId, item.pickUpPos));
                    wayPoints.add(new WayPointInfo(1, item.sctxOrderId, item.endPos));
                } else {
                    wayPoints.add(new WayPointInfo(1, item.sctxOrderId, item.endPos));
                }
            }
            // For these two states the method stops once the markers are placed, so the camera is
            // not refitted to the way points.
            if (orderState == 45000 || orderState == 65000) {
                return;
            }

            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Marker m : wayPointMarkers) {
                LatLng p = m.getPosition();
                builder.include(p);
            }

            if (orderState == 65000) {
                LocationService locService = ServiceLocator.getService(LocationService.class);
                Location location = locService.getCurrentLocation(true);
                builder.include(new LatLng(location.getLatitude(), location.getLongitude()));
            }

            final LatLngBounds bounds = builder.build();
            aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, overlayOptions.getMarginLeft(),
                    overlayOptions.getMarginRight(), overlayOptions.getMarginTop(), overlayOptions.getMarginBottom()));
        } catch (Exception e) {
            Logger3.logStackTrace(e);
        }
    }

    /**
     * 设定订单状态
     * @param orderState 订单状态
     */
    @Override
    public void setOrderState(final int orderState) {
        // Repeating the current state is ignored, so the counters and modes below reset only on a
        // real change.
        if (orderState3 == orderState) {
            return;
        }
        calcCount = 0;

        autoRoute = true;
        naviMode = 1;
        orderState3 = orderState;
        isGpsWeak = false;

        // States after 55000 clear the secondary overlays first.
        if (orderState > 55000) {
            clearOverlays2();
        }

        // Yaw tip points are dropped at 35000 and from 65000 on. Other states keep them.
        boolean needClear = (orderState == 35000 || orderState >= 65000);
        try {
            if ((cameraIconMap != null) && (cameraIconMap.size() > 0) && needClear) {
                cameraIconMap.clear();
            }

            JSONObject data = new JSONObject();
            data.put("orderId", getCurrentCity());
            data.put("action", "onAjxOrderStateChange");
            data.put("orderState", orderState + "");

            Analytics.track("sdk", "sdkSetOrderState", data.toString());
        } catch (Exception e) {
            Logger3.logStackTrace(e);
        }

        // The parent sees the state only after the local fields above are reset and before the
        // per-state notifications run.
        super.setOrderState(orderState);
        switch (orderState) {
            case 35000:
            case 45000:
                notifyPickup();
                break;
            case 55000:
                cameraSpeed = 0;
                estimatedTime = 0;

                // Cached passenger text and end icon for the current entry are dropped on arrival
                // at 55000.
                passengerTexts.remove(getCurrentCity());
                endIcons.remove(getCurrentCity());

                notifyWaiting();
                break;
            case 65000:
                cameraMoving = true;
                notifyStartService();
                break;
            case 75000:
                onComplete();
                // Only 75000 also retries the pending route orders after completing.
                RouteOrderStore.getInstance().retryPendingOrders();
                break;
            case 85000:
            case 100000:
            case 105000:
                onComplete();
                break;
        }

        OrderStateReporter.updateOrderState(orderId, orderState);
    }

    /**
     * 显示信息窗口
     */
    @Override
    public void showInfoWindow(String param) {
        if(carIconHelper != null) {
            carIconHelper.showInfoWindow(param);
        }
    }

    @Override
    public void getCenterPoint(JsFunctionCallback callback) {
        broadcastCallback = callback;
    }

    @Override
    public void addMarker(String param) {
        if(carIconHelper != null) {
            carIconHelper.addMarker(param);
        }
    }

    /**
     * 解析与当前订单匹配的偏航提示点列表
     */
    @Override
    public void searchKeyword(String param, JsFunctionCallback callback) {
        // The callback is stored even when param is empty.
        calcCallback = callback;

        if (TextUtils.isEmpty(param)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(param);
            String pathId = json.optString("path_id");

            String orderId = json.optString("orderId");
            String yawList = json.optString("yaw_notice_list");
            // optString turns a JSON null into the text "null", so that text is rejected along
            // with empty values.
            if (!"null".equals(orderId)
                    && !TextUtils.isEmpty(orderId)
                    && orderId.equals(getCurrentCity())
                    && !"null".equals(yawList)
                    && !TextUtils.isEmpty(yawList)) {
                // The previous tips are dropped only when the payload matches the current order.
                // Otherwise the map is kept.
                cameraIconMap.clear();

                // One object is reused for all entries. Each map value is a string snapshot taken
                // at put time, so start and end entries differ only in showTip.
                JSONObject dat = new JSONObject();
                JSONArray array = new JSONArray(yawList);

                for (int i = 0; i < array.length(); i++) {
                    JSONObject json2 = new JSONObject(array.getString(i));

                    String sPointStr = json2.optString("start");
                    String ePointStr = json2.optString("end");
                    dat.put("tipContent", json2.optString("tipContent"));

                    if (!TextUtils.isEmpty(sPointStr)) {
                        JSONObject jSP = new JSONObject(sPointStr);
                        dat.put("showTip", true);
                        // Points are keys, so a point equal to an earlier one replaces its value.
                        cameraIconMap.put(new LatLng(jSP.optDouble("lat"), jSP.optDouble("lon")), dat.toString());
                    }

                    if (!TextUtils.isEmpty(ePointStr)) {
                        JSONObject jEP = new JSONObject(ePointStr);
                        dat.put("showTip", false);
                        cameraIconMap.put(new LatLng(jEP.optDouble("lat"), jEP.optDouble("lon")), dat.toString());
                    }
                }

                // path_id is parsed after the map is filled. A non-numeric or empty id throws
                // here, leaving the new tips in place and calcSeq unchanged.
                long id = Long.parseLong(pathId);
                calcSeq.set(id);
            }
        } catch (JSONException | NumberFormatException e) {
            Logger3.logStackTrace(e);
        }
    }

    @Override
    public void removeMarker(String param) {
        // The single-pass loop lets break jump to the analytics report below. The return on a null
        // point skips that report.
        do {
            try {
                ClearHelper.clearWalkOverlays();

                JSONObject data = new JSONObject(param);
                if (!data.has("point")) break;

                JSONObject point = data.optJSONObject("point");
                if(point == null) return;

                int orderState = data.optInt("orderState");
                int walk = data.optInt("needWalkLine");

                LatLng moved = null;
                String start = null;
                double lon = point.optDouble("lon");
                double lat = point.optDouble("lat");
                String icon = point.optString("icon");

                LatLng newLocation = new LatLng(lat, lon);
                // This is the default line origin. States below 55000 replace it with the start
                // position.
                moved = tempStartPos != null ? tempStartPos : endPos;
                // Only states below 55000 and exactly 65000 change an icon. For other states start
                // stays null and neither the icon nor the stored point changes.
                if (55000 > orderState) {
                    start = TextUtils.isEmpty(tempStartIcon) ? defaultStartIcon : tempStartIcon;
                    moved = this.tempStartPos == null ? startPos : this.tempStartPos;
                    setStartPointIcon(icon);
                    currentLatLng = newLocation;
                } else if (65000 == orderState) {
                    start = TextUtils.isEmpty(tempStartIcon) ? defaultEndIcon : tempStartIcon;
                    setEndPointIcon(icon);
                    destinationPoint = newLocation;
                }
                if (walk == 1) {
                    drawLineWithIcon(newLocation, moved, start);
                }
                passengerTexts.remove(getCurrentCity());
                endIcons.remove(getCurrentCity());
                routeRefreshed = false;
                guideEnabled = false;
                notifyOrderCreate();
                markerManager.refreshRoutes();
            } catch (Exception e) {
                // Failures are reported, and the walk analytics event is still sent.
                ErrorReporter4.report(e);
            }
        } while (false);

        JSONObject json = new JSONObject();
        try {
            json.put("action", "updatePointByWalk");
            json.put("data", param);
        } catch (JSONException e) {
            ErrorReporter4.report(e);
        }

        Analytics.track("native", "walkNavi", json.toString());
    }

    @Override
    public void removeOverlay(String param) {
        if(carIconHelper != null) {
            carIconHelper.removeOverlay(param);
        }
    }

    @Override
    public void getLocation(JsFunctionCallback callback) {
        routeCallback = callback;
    }

    @Override
    public void setLabel(String param) {
        try {
            JSONObject object = new JSONObject(param);
            String orderId = object.optString("orderId");
            int orderState = object.optInt("orderState");

            // optInt returns 0 for a missing state, so 0 is treated as absent.
            if (TextUtils.isEmpty(orderId) || orderState == 0) {
                return;
            }

            // The state is applied before the way points are rebuilt and pushed to markerManager.
            setOrderState(orderState);
            if(wayPointMarkers != null && wayPointMarkers.size() > 0) {
                for (Marker m : wayPointMarkers) {
                    m.setVisible(false);
                    m.remove();
                    m.destroy();
                }
                wayPointMarkers.clear();
            }
            onOrderExtraParsed(object);
            // This can pass null when the payload's way point list has no usable objects.
            markerManager.updateWayPoints(wayPoints);
        } catch (Exception e) {
            Logger3.logStackTrace(e);
        }
    }

    @Override
    public void setIcon2(String param) {
        if(carIconHelper != null) {
            carIconHelper.setIcon2(param);
        }
    }

    @Override
    public void setLocationEnabled(boolean enable) {
        if(markerManager == null) {
            return;
        }
        try {
            markerManager.setLocationEnabled(enable);

            JSONObject json = new JSONObject();
            json.put("orderId", getCurrentCity());
            json.put("action", "setMultipleRouteNaviMode");
            json.put("value", enable);
            json.put("orderState", getOrderState());

            AnalyticsTracker tracker = ServiceLocator.getService(AnalyticsTracker.class);
            tracker.recordKeyValue("sdk_muti_route", json.toString());
        } catch (Exception e) {
            Logger3.logStackTrace(e);
        }
    }

    @Override
    public void loadUrl(String param) {
        if(carIconHelper != null) {
            carIconHelper.loadUrl(param);
        }
    }

    /**
     * 设置路线宽度
     * @param width 路线宽度，小于0时隐藏路线
     */
    @Override
    public void setLineWidth(int width) {
        if(markerManager == null) {
            return;
        }
        // While in state 55000 with a bubble or polyline shown, width changes are ignored.
        if (getOrderState() == 55000 && (bubbleMarker != null || routePolyline != null)) {
            return;
        }

        // Any negative width hides the route. Zero still shows it, at width 0.
        if (width < 0) {
            markerManager.setRouteVisible(false);
        } else {
            markerManager.setRouteVisible(true);
            markerManager.setRouteWidth(width);
        }
    }

    @Override
    public void getScreenSize(JsFunctionCallback callback) {
        displayCallback = callback;
    }

    @Override
    public void setCarVisible(boolean visible) {
        if(markerManager == null) {
            return;
        }
        if(markerManager.getCarMarker() != null) {
            markerManager.getCarMarker().setVisible(visible);
        }
    }

    @Override
    public void getCameraPosition(JsFunctionCallback callback) {
        naviStateCallback = callback;
    }

    @Override
    public void startTracking() {
        // Tracking clears the camera position callback stored by getCameraPosition.
        naviStateCallback = null;
    }

    /**
     * @param visible true显示, false隐藏
     */
    @Override
    public void setWayPointVisible(boolean visible) {
        if(markerManager == null) {
            return;
        }
        if (markerManager.getWayPointMarker() != null) {
            markerManager.getWayPointMarker().setVisible(visible);
        }
    }
}
