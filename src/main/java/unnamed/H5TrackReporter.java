/*
 * Turns a page's tracking call into a log record. handle reads the event, logType and property
 * object from the params. reportH5Event adds event, logType, an encoded last location ("" when
 * none) and the app start time to that object. It then sends the object through LogService as a
 * fatal-level "paas.h5autotrack" entry. Reporting happens only when the remote package config type
 * is 1; otherwise the call does nothing.
 */
package unnamed;

import android.location.Location;
import android.text.TextUtils;

import com.autonavi.common.utils.RemotePackageConfig;
import com.valdevia.global.AMapAppGlobal;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内置H5埋点采集上报
 */
public class H5TrackReporter extends JsAction {
    public final void reportH5Event(String event, String logType, JSONObject properties) {
        if (RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 1) {
            try {
                properties.put("innerApp", 1);
                properties.put("event", event);
                properties.put("logType", logType);

                Location currentPoint = ServiceLocator2.getService(LocationService.class).getLastLocation(false);
                String encodedLoc = currentPoint == null ? "" : encodeLocation(currentPoint.getLongitude(), currentPoint.getLatitude());
                properties.put("gps", encodedLoc);

                properties.put("sid", AppEnv.getAppStartTime());
                // When the serialized object exceeds 4096 characters, a nested "properties" object
                // with code "4096" and a fixed message is added; the fields already present are
                // kept.
                if (!TextUtils.isEmpty(properties.toString()) && properties.toString().length() > 4096) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", String.valueOf("4096"));
                    jsonObject.put("msg", "\u65e5\u5fd7\u5927\u5c0f\u8d85\u8fc74k\uff0c\u66ff\u6362\u5904\u7406");
                    properties.put("properties", jsonObject);
                }
            } catch (Exception e) {
                Logger2.logStackTrace(e);
            }

            LogService logService = ServiceLocator2.getService(LogService.class);
            logService.fatal("paas.h5autotrack", event, properties.toString());
        }


    }

    /**
     * Rounds each coordinate half-up to six decimals, scales it by 1e6, truncates it to int and
     * writes it as 16 uppercase hex digits, longitude first. For example, longitude 1.5 becomes
     * 1500000, written "000000000016E360", so the full result is 32 characters.
     */
    public final String encodeLocation(double longitude, double latitude) {
        double lonTrack = BigDecimal.valueOf(longitude)
                .setScale(6, BigDecimal.ROUND_HALF_UP).
                        doubleValue();
        double latTrack = BigDecimal.valueOf(latitude)
                .setScale(6, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
        return String.format("%016X",
                (int) (lonTrack * 1e6))
                + String.format("%016X", (int) (latTrack * 1e6));
    }

    @Override
    public void handle(JSONObject params, JsActionRequest request)
            throws JSONException {
        String event = params.optString("event");
        String logType = params.optString("logType");
        JSONObject properties = params.optJSONObject("property");
        try {
            reportH5Event(event, logType, properties);
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }

    }
}
