/*
 * Helpers for the navigation map screen. buildNaviInfoJson turns a live NaviInfo into a JSON
 * object of display strings and raw numbers. lonLatToPixel and calculateBearing do Web Mercator
 * pixel and direction maths. The overlay helpers add markers and textured polylines to an AMap,
 * and clearWalkOverlays removes whatever sits in the shared overlays list and reports that it did.
 * calculateIndependentRoute wraps two coordinates as points and asks the navigation service for a
 * route.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BaseOverlay;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.AMapNaviIndependentRouteListener;
import com.amap.api.navi.model.AMapExitDirectionInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPoi;
import com.amap.sctx.service.SCTXServiceManager;
import com.amap.sctx.service.interfaces.IAMapNaviService;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.MapProjection;
import com.valdevia.global.AMapAppGlobal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class NaviUtils {
    /**
     * Shared list of map overlays that clearWalkOverlays removes from the map and then empties.
     */
    public static final ArrayList<BaseOverlay> overlays = new ArrayList<>();
    /**
     * Hour:minute pattern used for the arrival time text in buildNaviInfoJson.
     */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);



    @NotNull
    public static JSONObject buildNaviInfoJson(NaviInfo naviInfo) {

        // The segment's remaining distance text is split into number and unit. A text such as
        // "500米" gives "500" and "米", and "1.2公里" gives "1.2" and "公里". Empty text, or text with
        // neither unit, leaves both empty.
        int remain = naviInfo.getCurStepRetainDistance();
        String formatDistance = RouteMapUtil.formatDistanceRounded(remain);
        String segRemainDistanceC = formatDistance;
        String segRemainDistanceCUnit = "公里";
        if (!TextUtils.isEmpty(formatDistance)) {
            // "米" is checked before "公里", so a text containing both units is cut at the first "米".
            if(formatDistance.contains("米")){
                segRemainDistanceCUnit="米";
                int endIndex = formatDistance.indexOf("米");
                segRemainDistanceC = formatDistance.substring(0, endIndex);
            }else if(formatDistance.contains("公里")){
                int endIndex = formatDistance.indexOf("公里");
                segRemainDistanceC = formatDistance.substring(0, endIndex);
            }else{
                segRemainDistanceC = "";
                segRemainDistanceCUnit = "";
            }

        }else{
            segRemainDistanceC = "";
            segRemainDistanceCUnit = "";
        }

        // 下个road名字
        String nextRoadName = naviInfo.getNextRoadName();

        // 获取出口信息
        AMapExitDirectionInfo exitDirectionInfo = naviInfo.getExitDirectionInfo();
        // 如果有出口信息，使用出口信息
        String nextRoadEnterType = "进入";
        String nextRoadExitInfo = "";
        // The first direction string replaces the next road name. An exit name switches the lead
        // word from "进入" to "去往" and fills nextRoadExitInfo.
        if (null != exitDirectionInfo) {
            String[] directions = exitDirectionInfo.getDirectionInfo();
            String[] exitNameInfo = exitDirectionInfo.getExitNameInfo();
            if (directions != null && directions.length > 0) {
                nextRoadName = directions[0];
            }
            if (null != exitNameInfo && exitNameInfo.length > 0) {
                nextRoadEnterType = "去往";
                nextRoadExitInfo = exitNameInfo[0];
            }
        }

        int routeRemainTime = naviInfo.getPathRetainTime();
        String formatClock =  RouteMapUtil.formatClock(routeRemainTime);
        String routeRemainTimeC = RouteMapUtil.formatDurationText(formatClock);

        int routeRemainDistance = naviInfo.getPathRetainDistance();
        String routeRemainDistanceC = RouteMapUtil.formatDistance(routeRemainDistance);

        String currentRoadName = naviInfo.getCurrentRoadName();

        // Remaining seconds are multiplied by 1000L, so the product is a long and cannot overflow
        // an int. For example, 1800 s left at 14:00 gives "14:30到达".
        String routeArriveTime = timeFormat.format(System.currentTimeMillis() + routeRemainTime * 1000L) + "到达";
        int routeRemainTrafficLight = naviInfo.getRouteRemainLightCount();

        JSONObject naviJson = new JSONObject();
        // If any put fails, the error is reported and the object is returned with the keys added
        // before the failure.
        try {
            naviJson.put("routeRemainDistance", routeRemainDistance);
            naviJson.put("routeRemainDistanceC", routeRemainDistanceC);
            naviJson.put("routeRemainTime", routeRemainTime);
            naviJson.put("routeRemainTimeC", routeRemainTimeC);
            naviJson.put("currentRoadName", currentRoadName);
            naviJson.put("nextRoadName", nextRoadName);
            naviJson.put("segRemainDistance", remain);
            naviJson.put("segRemainDistanceC", segRemainDistanceC);
            naviJson.put("segRemainDistanceCUnit", segRemainDistanceCUnit);
            naviJson.put("routeArriveTime", routeArriveTime);
            naviJson.put("nextRoadEnterType", nextRoadEnterType);
            naviJson.put("nextRoadExitInfo", nextRoadExitInfo);
            naviJson.put("routeRemainTrafficLight", routeRemainTrafficLight);
        } catch (JSONException e) {
            ErrorReporter4.report(e);
        }

        return naviJson;
    }


    /**
     * 经纬度转像素坐标（Web墨卡托，EPSG:3857）
     *
     * @param latitude  纬度（-90 ~ 90）
     * @param longitude 经度（-180 ~ 180）
     * @param zoom      地图缩放级别
     * @return 像素坐标 Point(x, y)
     */
    public static IPoint lonLatToPixel(double latitude, double longitude, int zoom) {
        IPoint point = new IPoint();

        // 1. 第一步 截断纬度
        double lat = clamp(latitude, -85.0511287798, 85.0511287798);

        // 2. 纬度转弧度
        double latRad = lat * Math.PI / 180.0;

        // 截断经度并转弧度
        double lonRad = clamp(longitude, -180.0, 180.0) * Math.PI / 180.0;

        // 3. 计算墨卡托Y投影值
        double mercatorY = 6378137.0 / 2.0 * Math.log((1.0 + Math.sin(latRad)) / (1.0 - Math.sin(latRad)));

        // 4. 计算当前缩放级别的图片总宽度
        long mapWidth = 256L << zoom;

        // 5. 计算地球投影总周长 / 总尺寸
        long worldCoordinate = (long) (256L << zoom);
        // worldCoordinate equals mapWidth, and the constant is twice originPoint, so tileSize is
        // metres per pixel at this zoom. At zoom 0 that is about 156543 m per pixel.
        double tileSize = 4.007501668557849E7 / worldCoordinate;
        // 固定起点
        double originPoint = 2.0037508342789244E7;
        // 6. 经度转x_pixel
        double dblX = (originPoint + 6378137.0 * lonRad)
                / tileSize + 0.5;
        // Keeps the pixel inside the world image, from 0 to width − 1.
        double clampX = clamp(dblX, 0, mapWidth - 1);
        point.x = (int) clampX;

        // 7. 计算墨卡托y_pixel
        double dblY = (long) (originPoint - mercatorY) / tileSize + 0.5;
        double clampY = clamp(dblY, 0, mapWidth - 1);
        point.y = (int) clampY;

        return point;
    }


    /**
     * 将值限制在范围内
     *
     * @param value 实际值
     * @param min   最小范围，大于等于最小范围返回值是自身
     * @param max   最大范围，小于等于最大范围返回值是自身，否则返回最大值
     * @return 返回范围内的值
     */
    public static double clamp(double value, double min, double max) {
        // If min exceeds max, max wins: clamp(5, 6, 3) gives 3.
        return Math.min(Math.max(value, min), max);
    }


    /**
     * 计算两点之间的方向角度
     *
     * @param from 第一个点
     * @param to   第二个点
     * @return 方向角度，单位：度
     */
    public static float calculateBearing(NaviLatLng from, NaviLatLng to) {
        // Both points are projected with MapProjection.lonlat2Geo, and the angle of the vector
        // between them comes from atan2. When the projected points share y and "to" has the larger
        // x, atan2 gives 0 and the result is 90. Results fall in (−90, 270]. Any exception is
        // logged and 0 is returned.
        try {
            IPoint nativePoint1 = new IPoint();
            IPoint nativePoint2 = new IPoint();
            MapProjection.lonlat2Geo(from.getLongitude(), from.getLatitude(), nativePoint1);
            MapProjection.lonlat2Geo(to.getLongitude(), to.getLatitude(), nativePoint2);

            double dx = (double) nativePoint2.x - nativePoint1.x;
            double dy = (double) nativePoint2.y - nativePoint1.y;

            double radians = Math.atan2(dy, dx);
            float degrees = (float) (radians / Math.PI * 180.0);

            return 90 + degrees;
        } catch (Exception e) {
            Logger3.logStackTrace(e);
        }
        return 0;
    }


    public static void clearWalkOverlays() {
        // An empty list returns before the analytics event, so only a real clear is reported.
        if (overlays.size() == 0) {
            return;
        }

        // Only polylines and markers are removed from the map. Nulls and other overlay types are
        // skipped but still dropped from the list by the clear below.
        for (BaseOverlay overlay : overlays) {
            if (overlay != null) {
                if (overlay instanceof Polyline) {
                    ((Polyline) overlay).remove();
                } else if (overlay instanceof Marker) {
                    ((Marker) overlay).remove();
                }
            }
        }
        overlays.clear();

        JSONObject data = new JSONObject();
        try {
            data.put("action", "removeParkBeginOrEndPointAndWalkLine");
        } catch (JSONException e) {
            ErrorReporter4.report(e);
        }
        Analytics.trackEvent("native", "walkNavi", data.toString());
    }

    /**
     * 添加一个 Marker
     *
     * @param anchorX    锚点 X
     * @param anchorY    锚点 Y
     * @param position   位置
     * @param descriptor 图标
     */
    public static Marker addMarker(@NonNull AMap aMap, float anchorX, float anchorY, @NonNull LatLng position, @Nullable BitmapDescriptor descriptor) {
        // Without an icon, nothing is added to the map and null is returned.
        if (descriptor == null) {
            return null;
        }

        // A fixed zIndex of 240 is used for every marker added here.
        MarkerOptions option = new MarkerOptions()
                .anchor(anchorX, anchorY)
                .position(position)
                .icon(descriptor)
                .zIndex(240);

        return aMap.addMarker(option);
    }


    /**
     * 添加轨迹
     *
     * @param aMap        地图
     * @param points      坐标点，多个
     * @param texture     纹理
     * @param zIndex      zIndex
     * @param customWidth 自定义宽度
     */
    public static Polyline addPolyline(@NonNull AMap aMap, @NonNull List<LatLng> points, @NonNull BitmapDescriptor texture, int zIndex, int customWidth) {
        // The width is given in dp and converted to pixels with the new map activity as context.
        // Round caps are used, and the texture is drawn along all points in order.
        PolylineOptions lineOption = new PolylineOptions()
                .zIndex(zIndex)
                .width(RouteMapUtil.dpToPx(AMapAppGlobal.getNewMapActivity(), customWidth))
                // 设置折线的属性
                .lineCapType(PolylineOptions.LineCapType.LineCapRound)
                .setCustomTexture(texture)
                .addAll(points);

        return aMap.addPolyline(lineOption);
    }


    /**
     * 算路算法
     *
     * @param startPoint         起点
     * @param endPoint           终点
     * @param wayPoints          途径点
     * @param strategy           使用策略
     * @param calculateRouteType 算路类型
     * @param routeListener      算路结果监听
     */
    public static void calculateIndependentRoute(@NonNull LatLng startPoint, @NonNull LatLng endPoint, @Nullable List<NaviPoi> wayPoints, int strategy, int calculateRouteType, AMapNaviIndependentRouteListener routeListener) {
        // Both ends become points with empty name and id. wayPoints is passed on unchanged and may
        // be null. The route result goes to routeListener.
        NaviPoi start = new NaviPoi("", startPoint, "");
        NaviPoi end = new NaviPoi("", endPoint, "");

        IAMapNaviService service = SCTXServiceManager.getService(IAMapNaviService.class);

        service.independentCalculateRoute(start, end, wayPoints, strategy, calculateRouteType, routeListener);
    }
}
