/*
 * Draws routes and sets up route overlays on an AMap map, and turns meters, seconds and clock
 * strings into Chinese display text. drawRoute parses a JSON object of flat coordinate pairs into
 * a textured polyline, picking the texture from a numeric type, while buildRouteOverlayOptions
 * supplies the traffic textures and screen margins for a route overlay. The public static overlays
 * list and cachedTexture are shared state that clearOverlays takes off the map and resets. The
 * formatting methods have no side effects but read the public, mutable static constants below, so
 * changing those changes every caller's output. dpToPx and loadScaledBitmap convert dp sizes to
 * pixels through an application context.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BaseOverlay;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.sctx.RouteOverlayOptions;
import com.autonavi.minimap.common.R;
import com.autonavi.utils.device.DimenUtil;
import com.valdevia.global.AMapAppGlobal;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图路线工具类
 * 负责高德地图路线绘制、覆盖物管理及路线信息格式化
 */
public class RouteMapUtil {
    /**
     * Shared list of map overlays; clearOverlays removes each entry from the map and then empties
     * it, and this class itself never adds to it.
     */
    public static List<BaseOverlay> overlays = new ArrayList<>();
    /**
     * Shared texture that clearOverlays recycles and resets to null, so it cannot be reused after
     * a clear.
     */
    public static BitmapDescriptor cachedTexture = null;
    public static double METERS_PER_KM = 1000.0;
    public static int MIN_PARTS_COUNT = 2;
    /**
     * The whole hours or minutes field that formatDurationText treats as zero and leaves out.
     */
    public static String ZERO_PAIR = "00";
    /**
     * Used both to detect a leading zero in formatDurationText and as the prefix added by
     * padTwoDigits.
     */
    public static String ZERO_DIGIT = "0";

    /**
     * 格式化时长文本（HH:mm:ss -> 小时分钟）
     * @param time 时间字符串（格式：HH:mm:ss）
     * @return 格式化后的中文时长
     */
    public static String formatDurationText(String time) {
        String hours = "";
        String minutes = "";
        // Null or empty input gives an empty string instead of an exception from split.
        if (TextUtils.isEmpty(time)) {
            return "";
        }

        // Only the hours and minutes fields are read; any seconds field is ignored.
        String[] parts = time.split(":");
        // At least three fields are needed, so "02:30" produces "" and never reaches the hour or
        // minute logic.
        if (parts.length > MIN_PARTS_COUNT) {
            // Example "01:05:30": "01" is not "00", holds a "0" at index 0 with a character after
            // it, so only "1" is kept and hours becomes "1小时".
            if (!ZERO_PAIR.equals(parts[0])) {
                if (parts[0].contains(ZERO_DIGIT)) {
                    int index = parts[0].indexOf(ZERO_DIGIT);
                    // A zero that is not the first character is kept, so "10" stays "10小时" instead
                    // of losing a digit.
                    if (index == 0 && index + 1 < parts[0].length()) {
                        hours = parts[0].substring(index + 1) + "小时";
                    } else {
                        hours = parts[0] + "小时";
                    }
                } else {
                    hours = parts[0] + "小时";
                }
            }

            // Continuing "01:05:30": "05" drops its leading "0", and because hours is non-empty
            // the shorter unit is used, giving "5分" and a result of "1小时5分"; with no hours the
            // same input reads "5分钟".
            if (!ZERO_PAIR.equals(parts[1])) {
                if (parts[1].contains(ZERO_DIGIT)) {
                    int index = parts[1].indexOf("0");
                    // For "20" the zero is at index 1 and is the last character, so the whole
                    // field is kept and "20分" or "20分钟" results.
                    if (index + 1 < parts[1].length()) {
                        minutes = parts[1].substring(index + 1) + "分钟";
                        if (!TextUtils.isEmpty(hours)) {
                            minutes = parts[1].substring(index + 1) + "分";
                        }
                    } else {
                        minutes = parts[1] + "分钟";
                        if (!TextUtils.isEmpty(hours)) {
                            minutes = parts[1] + "分";
                        }
                    }
                } else {
                    minutes = parts[1] + "分钟";
                    if (!TextUtils.isEmpty(hours)) {
                        minutes = parts[1] + "分";
                    }
                }
            }
        }
        // "00:00:45" returns "" because both fields are skipped.
        return hours + minutes;
    }

    /**
     * 缩放地图视野以包含起点和终点
     * @param aMap 高德地图实例
     * @param startPoint 起点坐标
     * @param endPoint 终点坐标
     * @param left 左边距
     * @param top 上边距
     * @param right 右边距
     * @param bottom 下边距
     */
    public static void zoomToBounds(AMap aMap, LatLng startPoint, LatLng endPoint, int left, int top, int right, int bottom) {
        // Any null argument leaves the camera unchanged instead of building empty bounds.
        if (aMap == null || startPoint == null || endPoint == null) {
            return;
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(startPoint);
        builder.include(endPoint);
        // The padding arguments are passed on in left, right, top, bottom order, not this method's
        // left, top, right, bottom order; the move animates over 200 ms with no completion
        // callback.
        aMap.animateCamera(
                CameraUpdateFactory.newLatLngBoundsRect(builder.build(), left, right, top, bottom), 200, null
        );
    }

    /**
     * 绘制路线
     * @param aMap 高德地图实例
     * @param pointsData 路线坐标JSON数据
     * @return 绘制的折线对象
     */
    public static Polyline drawRoute(AMap aMap, String pointsData) {
        // Missing map or empty data returns null, so callers must handle a null polyline.
        if (aMap == null || TextUtils.isEmpty(pointsData)) {
            return null;
        }

        try {
            List<LatLng> latLngList = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(pointsData);
            // A missing "type" defaults to 1, which selects the green texture.
            int type = jsonObject.optInt("type", 1);
            // getJSONArray throws JSONException when "points2D" is absent or not an array, which
            // the catch below turns into a null return.
            JSONArray points = jsonObject.getJSONArray("points2D");
            if (points == null) {
                return null;
            }
            // The array is flat x,y pairs, so {"points2D":[116.3,39.9,116.4,40.0]} gives two
            // points; with an odd length the last value is dropped.
            int count = points.length() / 2;
            for (int i = 0; i < count; i++) {
                double x = points.getDouble(i * 2);
                double y = points.getDouble(i * 2 + 1);
                // LatLng takes latitude first, so the second value of each pair (y) is latitude
                // and the first (x) is longitude.
                latLngList.add(new LatLng(y, x));
            }
            int res;
            // Types 1, 3, 4, 5 and 6 each map to their own texture; 2 and any other value fall
            // back to the grey texture.
            switch (type) {
                case 1:
                    res = R.drawable.sctx_custtexture_green;
                    break;
                case 3:
                    res = R.drawable.sctx_custtexture_no;
                    break;
                case 4:
                    res = R.drawable.sctx_custtexture_slow;
                    break;
                case 5:
                    res = R.drawable.sctx_custtexture_bad;
                    break;
                case 6:
                    res = R.drawable.sctx_custtexture_serious;
                    break;
                default:
                    res = R.drawable.sctx_custtexture_grey;
                    break;
            }

            // A new descriptor is created on every call and is neither stored in cachedTexture nor
            // added to overlays, so clearOverlays does not remove this polyline unless the caller
            // registers it.
            BitmapDescriptor textureMap = BitmapDescriptorFactory.fromResource(res);
            // The 30 dp width is converted with the app context from AppContextProvider; zIndex 2
            // and round caps are fixed for every route drawn here.
            PolylineOptions polylineOptions = new PolylineOptions()
                    .zIndex(2F)
                    .width(dpToPx(AppContextProvider.getContext(), 30))
                    .lineCapType(PolylineOptions.LineCapType.LineCapRound)
                    .setCustomTexture(textureMap)  //路段纹理
                    .addAll(latLngList);
            return aMap.addPolyline(polylineOptions);
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
            return null;
        }
    }

    /**
     * 清理所有覆盖物
     */
    public static void clearOverlays() {
        // The texture is recycled before the overlays are removed, and nulled so a second call
        // does not recycle it again.
        if (cachedTexture != null) {
            cachedTexture.recycle();
            cachedTexture = null;
        }
        // An empty list skips the loop entirely; a null list is also tolerated because the field
        // is public and can be reassigned.
        if (overlays != null && overlays.size() > 0) {
            for (BaseOverlay overlay : overlays) {
                if (null != overlay) {
                    // Each overlay is cast to its concrete type to call remove; entries of any
                    // other type are not removed from the map, but they are still dropped from the
                    // list below.
                    if (overlay instanceof Polyline) {
                        ((Polyline) overlay).remove();
                    } else if (overlay instanceof Marker) {
                        ((Marker) overlay).remove();
                    } else if (overlay instanceof Polygon) {
                        ((Polygon) overlay).remove();
                    }
                }
            }
            // Clearing after the loop keeps the list from being changed while it is iterated.
            overlays.clear();
        }
    }

    /**
     * dp 转像素
     * @param context 上下文
     * @param dpValue dp值
     * @return 像素值
     */
    public static int dpToPx(Context context, int dpValue) {
        // Zero is returned early without touching the context or resources.
        if (dpValue == 0) {
            return 0;
        }
        // With no context the dp value is returned as-is, for example 30 instead of a
        // density-scaled size.
        if (context == null) {
            return dpValue;
        }
        int pxValue = dpValue;
        try {
            // The float result is truncated, so 30 dp at a density of 2.75 gives 82.5 and returns
            // 82; if the lookup throws, the unscaled dp value is returned.
            pxValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
        return pxValue;
    }

    /**
     * 构建路线覆盖物配置
     * @param context 上下文
     * @param hasPoint 为true时使用第一组默认边距
     * @param left 左边距
     * @param top 上边距
     * @param right 右边距
     * @param bottom 下边距
     * @return 路线覆盖物配置
     */
    public static RouteOverlayOptions buildRouteOverlayOptions(Context context, boolean hasPoint, int left, int top, int right, int bottom) {
        RouteOverlayOptions overlayOptions = new RouteOverlayOptions();
        // Default and smooth traffic share the green texture, so those two states look the same on
        // the route.
        overlayOptions.defaultRouteRes(BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_green));
        overlayOptions.smoothTrafficRes(BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_green));
        overlayOptions.slowTrafficRes(BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_slow));
        overlayOptions.jamTrafficRes(BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_bad));
        overlayOptions.veryJamTrafficRes(BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_serious));
        overlayOptions.unknownTrafficRes(BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_no));
        overlayOptions.passedTraceRes(BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_grey));

        // Each margin that is zero or negative is replaced by a default, while positive values are
        // used unchanged; margin takes left, top, right, bottom.
        if (hasPoint) {
            // Example: hasPoint true with all zeros gives margins 100, 100, 400, 850; passing left
            // 50 gives 50, 100, 400, 850.
            overlayOptions.margin(left > 0 ? left : 100, top > 0 ? top : 100, right > 0 ? right : 400, bottom > 0 ? bottom : 850);
        } else {
            // Without hasPoint the defaults are 100, 200, 600, 550, leaving more top and right
            // room and less bottom room.
            overlayOptions.margin(left > 0 ? left : 100, top > 0 ? top : 200, right > 0 ? right : 600, bottom > 0 ? bottom : 550);
        }
        return overlayOptions;
    }

    /**
     * 格式化距离文本（米 -> 公里）
     * @param distance 距离（米）
     * @return 格式化后的距离文本
     */
    public static String formatDistance(int distance) {
        // Negative distances are shown as "0米"; 0 to 999 keep whole meters, for example 850 gives
        // "850米".
        if (distance < 0) {
            return "0米";
        } else if (distance < 1000) {
            return distance + "米";
        } else {
            // "#.0" always shows one decimal in the default locale's format, so 1000 gives "1.0公里"
            // and 1234 gives "1.2公里".
            DecimalFormat df = new DecimalFormat("#.0");
            return df.format(distance / 1000d) + "公里";
        }
    }

    /**
     * 数字补零（小于10时补前导零）
     * @param day 数字
     * @return 补零后的字符串
     */
    public static String padTwoDigits(int day) {
        String result = "";
        // Any value below 10, including negatives, gets a "0" prefix, so 7 gives "07" and 123
        // stays "123".
        if (day < 10) {
            result = ZERO_DIGIT + day;
        } else {
            result = day + "";
        }
        return result;
    }

    /**
     * 格式化时间（HH:mm:ss）
     * @param seconds 秒数
     * @return 格式化后的时间
     */
    public static String formatClock(int seconds) {
        // The sign is dropped, so -90 formats the same as 90.
        seconds = Math.abs(seconds);
        StringBuilder sb = new StringBuilder();
        int t = seconds / 3600;
        // Zero hours still writes "00:" so the output keeps three fields.
        if (t == 0) {
            sb.append("00:");
        }
        if (t > 0) {
            sb.append(padTwoDigits(t)).append(":");
        }
        seconds %= 3600;
        // Minutes round up any leftover seconds: 3661 gives hours 1, remainder 61, minutes (61 +
        // 59) / 60 = 2 and seconds 1, so "01:02:01"; 0 gives "00:00:00".
        t = (seconds + 59) / 60;
        sb.append(padTwoDigits(t)).append(":");

        // Seconds come from the same remainder as the minutes, so they are shown even after being
        // counted into the rounded-up minute.
        t = (seconds % 60);
        sb.append(padTwoDigits(t));
        return sb.toString();
    }

    /**
     * 格式化公里数（米 -> 公里）
     * @param distance 距离（米）
     * @return 格式化后的公里数
     */
    public static String formatKilometers(int distance) {
        // Unlike formatDistance no unit is added, and values under 1000 stay in meters, so the
        // caller must choose the unit: 850 gives "850", 1234 gives "1.2".
        if (distance < 0) {
            return "0";
        } else if (distance < 1000) {
            return distance + "";
        } else {
            DecimalFormat df = new DecimalFormat("#.0");
            return df.format(distance / 1000d);
        }
    }

    /**
     * 格式化距离（向下取整到100米）
     * @param distance 距离（米）
     * @return 格式化后的距离文本
     */
    public static String formatDistanceRounded(int distance) {
        if (distance < 0) {
            return "0米";
        } else if (distance < 1000) {
            return distance + "米";
        } else {
            // Integer division floors to the hundred meters below, so 1250 becomes 1200 and 2099
            // becomes 2000.
            distance = distance / 100 * 100;
            double showDistance = distance / METERS_PER_KM;
            // Whole kilometers drop the decimal: 2000 gives "2公里", while 1200 gives "1.2公里"
            // through the double's own text form.
            if (showDistance == (int) showDistance) {
                return (int) showDistance + "公里";
            } else {
                return showDistance + "公里";
            }
        }
    }

    /**
     * 加载并缩放图标
     * @param resId 资源ID
     * @param widthDp 宽度（dp）
     * @param heightDp 高度（dp）
     * @return 缩放后的位图
     */
    public static Bitmap loadScaledBitmap(int resId, int widthDp, int heightDp) {
        Context context = AMapAppGlobal.getApplication();
        // decodeResource returns null for resources that are not bitmap files, such as vector or
        // XML drawables.
        Bitmap map = BitmapFactory.decodeResource(context.getResources(), resId);
        int newWidth = DimenUtil.dp2px(context, widthDp);
        int newHeight = DimenUtil.dp2px(context, heightDp);
        // For such resources the drawable is drawn onto a new ARGB bitmap already at the target
        // pixel size.
        if (null == map) {
            Drawable drawable = context.getDrawable(resId);
            map = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(map);
            drawable.setBounds(0, 0, newWidth, newHeight);
            drawable.draw(canvas);
        }
        // Both paths end in a filtered scale, so a decoded bitmap of any size is resized to
        // exactly newWidth by newHeight pixels.
        return Bitmap.createScaledBitmap(map, newWidth, newHeight, true);
    }
}
