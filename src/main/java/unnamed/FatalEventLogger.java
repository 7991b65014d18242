/*
 * Wraps a fatal event in a JSON record of event code, millisecond timestamp and payload, then
 * passes the serialized string to the AnalyticsTracker service under "paas.main".
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

public class FatalEventLogger {

    public static void logFatal(String eventCode, String logContent) {
        JSONObject logObject = new JSONObject();

        try {
            logObject.put("eventCode", eventCode);
            // 日志产生的时间戳(毫秒)
            logObject.put("logTime", System.currentTimeMillis());
            // Content over 4 * 1024 = 4096 characters is swapped for a small error object, so a
            // 5000-character log is sent as code "4096" without its text.
            if (!TextUtils.isEmpty(logContent) && logContent.length() > 4 * 1024) {
                JSONObject errorObj = new JSONObject();
                errorObj.put("code", "4096");
                errorObj.put("msg", "日志大小超过4k，替换处理");
                logObject.put("data", errorObj);
            } else {
                logObject.put("data", logContent);
            }
        } catch (Exception e) {

        }

        // Runs even when building the JSON threw, sending whatever fields were added before the
        // failure.
        ServiceLocator.getService(AnalyticsTracker.class)
                .fatal("paas.main", eventCode, logObject.toString());
    }
}
