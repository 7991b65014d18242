/*
 * Every event method ends in a LogService looked up from ServiceLocator2 at call time. The
 * three-argument forms reach logInfo, and the four-argument record reaches logErrorDetail. The map
 * forms first turn their parameters into one JSON object text.
 */
package unnamed;

/**
 * Event logging for app events (e.g. group "native", event "systemExit", a JSON text), passed to
 * the registered LogService. Without one, the event is dropped.
 */
public class Analytics {
    public static void logEvent(String group, String event, String msg) {
        LogService logService = ServiceLocator2.getService(LogService.class);
        if (logService != null) {
            logService.logInfo(group, event, msg);
        }
    }

    /**
     * An event whose message is given as parameters; they are sent as one JSON object text.
     */
    public static void trackEvent(String group, String event, java.util.Map<String, String> params) {
        // A null map sends a null message; for example, {city=1} is sent as {"city":"1"}.
        logEvent(group, event, params == null ? null : new org.json.JSONObject(params).toString());
    }

    /**
     * Both overloads of each name end in the same logInfo call, so the names are interchangeable.
     */
    public static void logEvent(String group, String event, java.util.Map<String, String> params) {
        trackEvent(group, event, params);
    }

    public static void trackEvent(String group, String event, String msg) {
        logEvent(group, event, msg);
    }

    public static void record(String group, String event, String msg) {
        logEvent(group, event, msg);
    }

    /**
     * An event recorded under a key of its own (e.g. "phone_brand"), which the log service files
     * the message under.
     */
    public static void record(String group, String event, String key, String msg) {
        LogService logService = ServiceLocator2.getService(LogService.class);
        if (logService != null) {
            logService.logErrorDetail(group, event, key, msg);
        }
    }
}
