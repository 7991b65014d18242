/*
 * Records a key-time event through Analytics.logEvent, so it reaches LogService.logInfo with the
 * same group, event and message.
 */
package unnamed;

/**
 * Key-time events (e.g. group "native", event "enterForeground", a JSON text), passed to the
 * registered LogService like Analytics events. Without one, the event is dropped.
 */
public final class AnalyticsExt {
    private AnalyticsExt() {
    }

    public static void setKeyTime(String group, String event, String msg) {
        Analytics.logEvent(group, event, msg);
    }
}
