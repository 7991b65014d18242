/*
 * Implements all three reporter contracts on one object, turning each report into a string logged
 * under the "page" or "trace" group. Both URL methods, and the lifecycle method the two interfaces
 * share, run the same code, so every interface reports alike. The trace id is fixed when the
 * object is made.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * Reports page events (for all three reporter interfaces) through Analytics (group "page"): the URL a page shows, container lifecycle
 * reports, errors and bodies H5 pages submit, each as JSON text; trace events (group "trace") as their parameters' JSON.
 */
public class EventReporterImpl implements EventReporter, EventReporter2, EventReporter3 {
    /** One trace id for this run of the app. */
    private final String appTraceId = java.util.UUID.randomUUID().toString();
    /**
     * Volatile, so a URL set on one thread is visible to getCurrentUrl on another.
     */
    private volatile String currentUrl;

    public String getCurrentUrl() {
        return currentUrl;
    }

    @Override
    public void recordUrl(String url) {
        currentUrl = url;
        Analytics.logEvent("page", "url", url);
    }

    @Override
    public void reportLoadUrl(String url) {
        // Delegates, so a URL reported through either interface is both stored and logged.
        recordUrl(url);
    }

    @Override
    public String getAppTraceId() {
        return appTraceId;
    }

    @Override
    public void reportLifecycle(LifecycleEvent event) {
        JSONObject json = new JSONObject();
        try {
            // org.json's put drops the key when the value is null, so a missing pageId or url is
            // simply left out of the JSON.
            json.put("pageId", event.pageId);
            json.put("url", event.url);
            JSONArray events = new JSONArray();
            for (Map<String, Object> e : event.events) {
                // Each event map becomes one JSON object in the "events" array, in list order.
                events.put(new JSONObject(e));
            }
            json.put("events", events);
        } catch (org.json.JSONException e) {
            // put throws the checked JSONException for values it rejects, such as NaN; it is
            // rethrown unchecked so callers need no catch.
            throw new IllegalArgumentException(e);
        }
        Analytics.logEvent("page", "lifecycle", json.toString());
    }

    @Override
    public void reportError(ErrorReport report) {
        JSONObject json = new JSONObject();
        try {
            json.put("errorType", report.getErrorType());
            json.put("pageName", report.getPageName());
            json.put("traceId", report.getTraceId());
            json.put("stack", report.getStack());
            json.put("info", new JSONObject(report.getInfo()));
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
        Analytics.logEvent("page", "error", json.toString());
    }

    @Override
    public void report(String body) {
        Analytics.logEvent("page", "body", body);
    }

    @Override
    public void report(TraceEvent event) {
        // No try is needed here, because building a JSONObject from a map throws no checked
        // exception.
        Analytics.logEvent("trace", "event", new JSONObject(event.getParams()).toString());
    }
}
