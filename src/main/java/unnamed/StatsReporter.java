/*
 * Sends every report through one call to Analytics.logEvent; the other methods only choose the
 * group and event name and shape the message. Resource events use GROUP and preload events use
 * PRELOAD_GROUP. Most messages are a JSON object with indexUrl and url, while map-based reports
 * turn the map into a JSON object.
 */
package unnamed;

import org.json.JSONObject;

import java.util.Map;

/**
 * Events of the H5 offline pages (package updates, served and missed resources, config gaps), sent
 * as Analytics events: a group, an event name and a text or JSON message.
 */
public final class StatsReporter {
    private static final String GROUP = "h5_offline";
    private static final String PRELOAD_GROUP = "h5_content_preload";

    private StatsReporter() {
    }

    public static void report(String group, String event, String msg) {
        Analytics.logEvent(group, event, msg);
    }

    /**
     * Forwards unchanged, as reportConfig, reportError and the map overload of reportEvent also
     * do.
     */
    public static void reportEvent(String group, String event, String msg) {
        report(group, event, msg);
    }

    public static void reportConfig(String group, String event, String msg) {
        report(group, event, msg);
    }

    public static void reportWithMap(String group, String event, Map<String, String> params) {
        // Example: a map {code=404} is sent as the text {"code":"404"}.
        report(group, event, new JSONObject(params).toString());
    }

    public static void reportError(String group, String event, Map<String, String> params) {
        reportWithMap(group, event, params);
    }

    /** A resource of the page indexUrl was loaded (success) or failed. */
    public static void reportResult(boolean success, String indexUrl, String url) {
        // success picks the event name: true sends resource_load_succ, false sends
        // resource_load_fail.
        report(GROUP, success ? "resource_load_succ" : "resource_load_fail", pageAndUrl(indexUrl, url));
    }

    /** A resource was served from the common resources. */
    public static void reportHit(String indexUrl, String url) {
        report(GROUP, "common_hit", pageAndUrl(indexUrl, url));
    }

    /** A resource was served from the page's offline package. */
    public static void reportOfflineHit(String indexUrl, String url) {
        report(GROUP, "offline_hit", pageAndUrl(indexUrl, url));
    }

    /** A resource had no cached file. */
    public static void reportCacheMiss(String indexUrl, String url) {
        report(GROUP, "cache_miss", pageAndUrl(indexUrl, url));
    }

    public static void reportEvent(String group, String event, Map<String, String> params) {
        reportWithMap(group, event, params);
    }

    /** A resource of the page is requested ahead of the page. */
    public static void reportPreloadRequest(String pageUrl, String url) {
        report(PRELOAD_GROUP, "preload_req", pageAndUrl(pageUrl, url));
    }

    /** A preloaded resource's answer was kept for the page. */
    public static void reportPreloadCache(String pageUrl, String url) {
        report(PRELOAD_GROUP, "preload_cache", pageAndUrl(pageUrl, url));
    }

    public static void reportPageFinished(String url) {
        // Sends the bare url, not a JSON object.
        report(PRELOAD_GROUP, "page_finished", url);
    }

    /** When the page finished loading, in epoch milliseconds. */
    public static void reportPageFinishedTime(String url) {
        // The time goes in the url field and the page url goes in indexUrl, e.g.
        // {"indexUrl":"<page>","url":"<millis>"}.
        report(PRELOAD_GROUP, "page_finished_time", pageAndUrl(url, String.valueOf(System.currentTimeMillis())));
    }

    /**
     * A null argument leaves its key out, since JSONObject.put removes a key given null; on an
     * error, the partly filled object is still returned.
     */
    private static String pageAndUrl(String indexUrl, String url) {
        JSONObject json = new JSONObject();
        try {
            json.put("indexUrl", indexUrl);
            json.put("url", url);
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
        return json.toString();
    }
}
