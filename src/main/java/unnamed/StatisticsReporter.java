/*
 * Builds one analytics event per rejected result, tagged with the fixed action
 * "security_upload_failed", and sends it through Analytics.trackEvent with "native" and
 * "security".
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the security results the server did not take: each goes to the app's statistics with
 * its order and kind.
 */
public final class StatisticsReporter {
    private static final StatisticsReporter INSTANCE = new StatisticsReporter();

    public static StatisticsReporter getInstance() {
        return INSTANCE;
    }

    public void report(PayInfo payInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "security_upload_failed");
        params.put("uploadType", payInfo.signature);
        params.put("orderId", payInfo.url);
        // Numbers are sent as text, e.g. a priority of 2 becomes "2".
        params.put("orderType", String.valueOf(payInfo.priority));
        params.put("ts", String.valueOf(payInfo.timestamp));
        Analytics.trackEvent("native", "security", params);
    }
}
