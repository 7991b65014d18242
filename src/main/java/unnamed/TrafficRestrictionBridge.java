/*
 * Answers traffic-restriction queries from the AJX layer through the SCTX driver service.
 * checkTrafficRestriction queries the current position when params is empty, or otherwise a
 * position parsed from the JSON params. Both paths give the service a callback whose error and
 * result paths end in sendError or sendRestriction. These send the JS callback status 0 plus
 * errorCode, or status 1 plus trafficRestrictType, and log an analytics event tagged with the
 * query source.
 */
package unnamed;

import android.text.TextUtils;

import com.amap.sctx.driver.trafficrestriction.ITrafficRestrictionCallback;
import com.amap.sctx.service.SCTXServiceManager;
import com.amap.sctx.service.interfaces.ISCTXDriverService;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 限行信息查询
 */
public class TrafficRestrictionBridge {

    /**
     * 查询当前定位点的限行状态
     */
    public static void checkCurrentPosition(final ISCTXDriverService driverService,
        final JsFunctionCallback callback) {
        // With no service, the query is dropped silently: neither the callback nor analytics
        // fires.
        if (driverService == null) {
            return;
        }
        driverService.checkTrafficRestriction(new ITrafficRestrictionCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                forwardError(errorCode, errorMsg, callback, "check current position");
            }

            @Override
            public void onRestriction(int trafficRestrictType) {
                forwardRestriction(trafficRestrictType, callback, "check current position");
            }
        });
    }

    /**
     * 查询指定位置的限行状态
     */
    public static void checkSpecifiedPosition(ISCTXDriverService driverService, String params,
        final JsFunctionCallback callback) {
        // 解析经纬度、行政区划代码
        LocationInfo info = GsonUtil.fromJson(params, LocationInfo.class);
        // These defaults fail the validation below, so missing or unparsed fields end as error
        // 10046.
        String adcode = "";
        double lat = 0;
        double lon = 0;
        if (info != null) {
            adcode = !TextUtils.isEmpty(info.adcode) ? info.adcode : "";
            // A malformed number is logged and leaves that coordinate, and any later one, at 0.
            // For example, lat "abc" with a valid lon skips parsing lon too, so validation fails.
            try {
                if (!TextUtils.isEmpty(info.lat)) {
                    lat = Double.parseDouble(info.lat);
                }
                if (!TextUtils.isEmpty(info.lon)) {
                    lon = Double.parseDouble(info.lon);
                }
            } catch (NumberFormatException e) {
                Logger3.logStackTrace(e);
            }
        }
        // 参数校验
        if (TextUtils.isEmpty(adcode) || !(lat > 0) || !(lon > 0)) {
            sendError(10046, "adcode or lat or lon invalid", callback, "check specified position");
            return;
        }
        // 业务执行
        if (driverService != null) {
            driverService.checkTrafficRestriction(adcode, lat, lon,
                new ITrafficRestrictionCallback() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        forwardError(errorCode, errorMsg, callback, "check specified position");
                    }

                    @Override
                    public void onRestriction(int trafficRestrictType) {
                        forwardRestriction(trafficRestrictType, callback, "check specified position");
                    }
                });
        }
    }

    /**
     * 根据参数是否为空选择调用合适的限行状态查询接口
     */
    public static void checkTrafficRestriction(String params, JsFunctionCallback callback) {
        ISCTXDriverService driverService = SCTXServiceManager.getService(
            ISCTXDriverService.class);
        // Null or empty params query the device's current position; any other string is parsed as
        // a location.
        if (!TextUtils.isEmpty(params)) {
            checkSpecifiedPosition(driverService, params, callback);
        } else {
            checkCurrentPosition(driverService, callback);
        }
    }

    /**
     * 将限行查询错误通过 JSBridge 返回给 AJX
     */
    public static void forwardError(int errorCode, String errorMsg, JsFunctionCallback callback, String source) {
        // Used by the service callbacks; passes its arguments unchanged to sendError.
        sendError(errorCode, errorMsg, callback, source);
    }

    /**
     * 将查询到的限行状态信息通过 JSBridge 返回给 AJX
     */
    public static void forwardRestriction(int trafficRestrictType, JsFunctionCallback callback, String source) {
        // Used by the service callbacks; passes its arguments unchanged to sendRestriction.
        sendRestriction(trafficRestrictType, callback, source);
    }

    /**
     * 反馈限行信息查询错误到 AJX
     */
    public static void sendError(int errorCode, String errorMsg, JsFunctionCallback callback, String source) {
        // Failures are logged before the null check, so they are recorded even with no JS
        // callback, unlike successes in sendRestriction.
        logRestrictionError(errorCode, errorMsg, source);

        if (callback == null) {
            return;
        }

        JSONObject data = new JSONObject();
        try {
            // status 0 marks failure; the error message is logged but not sent to JS.
            data.put("status", 0);
            data.put("errorCode", errorCode);
            callback.callback(data.toString());
        } catch (JSONException e) {
            Logger3.logStackTrace(e);
        }
    }

    /**
     * 反馈限行信息查询状态到 AJX
     */
    public static void sendRestriction(int trafficRestrictType, JsFunctionCallback callback, String source) {
        if (callback == null) {
            return;
        }

        // A success is logged only when a callback exists.
        logRestrictionSuccess(trafficRestrictType, source);

        JSONObject data = new JSONObject();
        try {
            // status 1 marks a returned restriction type.
            data.put("status", 1);
            data.put("trafficRestrictType", trafficRestrictType);
            callback.callback(data.toString());
        } catch (JSONException e) {
            Logger3.logStackTrace(e);
        }
    }

    /**
     * 记录限行信息查询失败日志
     */
    public static void logRestrictionError(int code, String msg, String source) {
        // Any exception while building or logging the event is caught, so sendError still goes on
        // to the JS callback.
        try {
            JSONObject data = new JSONObject();
            data.put("action", "getTrafficRestrictionInfo_error");
            data.put("source", source);
            data.put("errorCode", code);
            data.put("errorMsg", msg);
            Analytics.logEvent("sdk", "sdk_traffic_restriction", data.toString());
        } catch (Exception e) {
            Logger3.logStackTrace(e);
        }
    }

    /**
     * 记录限行信息查询成功日志
     */
    public static void logRestrictionSuccess(int type, String source) {
        // Exceptions are caught here so that sendRestriction still reaches the JS callback.
        try {
            JSONObject data = new JSONObject();
            data.put("action", "getTrafficRestrictionInfo_success");
            data.put("source", source);
            data.put("restrictionType", type);
            Analytics.logEvent("sdk", "sdk_traffic_restriction", data.toString());
        } catch (Exception e) {
            Logger3.logStackTrace(e);
        }
    }
}
