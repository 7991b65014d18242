/*
 * Builds JSON events for the AJX update flow and passes each to LogService under an event key,
 * falling back to a debug log when no LogService is registered. Update events go under
 * "ajx_update" with step, code, message, fromWeb and sessionId, optionally with a data object such
 * as buildStatObject's summary. reportEvent sends an action and data under any key. JSON errors
 * are logged, never thrown, so send is reached every time.
 */
package unnamed;

import android.text.TextUtils;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Statistics of the AJX hot update: each check gets a session id, and events (check, download,
 * cancel) are reported with it through the app's log service.
 */
public class StatHelper {
    /**
     * Returns a new random value on every call; the caller keeps it and passes the same id to each
     * event of one check.
     */
    public static String generateSessionId() {
        return UUID.randomUUID().toString();
    }

    /**
     * The publish order id and the patches (bundle name and version) of an update response's
     * "data", with whether it came from a check and whether it was forced.
     */
    public static JSONObject buildStatObject(String data, boolean fromCheck, boolean force) {
        JSONObject stat = new JSONObject();
        try {
            stat.put("fromCheck", fromCheck);
            stat.put("force", force);
            // The literal text "null" counts as no data, as does an empty string; the result then
            // holds only fromCheck and force.
            if (TextUtils.isEmpty(data) || "null".equals(data)) {
                return stat;
            }
            JSONObject object = new JSONObject(data);
            stat.put("publishOrderId", object.optString("publishOrderId"));
            JSONArray patches = new JSONArray();
            JSONArray groups = object.optJSONArray("groups");
            // Example:
            // {"publishOrderId":"p1","groups":[{"bundles":[{"bundleName":"map","version":"3"}]}]}
            // gives publishOrderId p1 and patches ["map:3"].
            for (int g = 0; groups != null && g < groups.length(); g++) {
                JSONObject group = groups.optJSONObject(g);
                // Missing or non-object groups and bundles are skipped instead of failing the
                // whole summary.
                JSONArray bundles = group == null ? null : group.optJSONArray("bundles");
                for (int b = 0; bundles != null && b < bundles.length(); b++) {
                    JSONObject bundle = bundles.optJSONObject(b);
                    if (bundle != null) {
                        // A missing name or version gives an empty side, e.g. ":3".
                        patches.put(bundle.optString("bundleName") + ":" + bundle.optString("version"));
                    }
                }
            }
            stat.put("patches", patches);
        } catch (Exception e) {
            // Data that is not a JSON object ends up here; the stat still carries fromCheck and
            // force.
            Logger2.logStackTrace(e);
        }
        return stat;
    }

    public static void logStat(int step, int code, String message, boolean fromWeb, String sessionId, JSONObject data) {
        JSONObject event = event(step, code, message, fromWeb, sessionId);
        try {
            event.put("data", data);
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
        send("ajx_update", event);
    }

    public static void logEvent(int step, int code, String message, boolean fromWeb, String sessionId) {
        send("ajx_update", event(step, code, message, fromWeb, sessionId));
    }

    public static void logStat(String eventId, String action, JSONObject data) {
        reportEvent(eventId, action, data);
    }

    public static void reportEvent(String eventId, String action, JSONObject data) {
        JSONObject event = new JSONObject();
        try {
            event.put("action", action);
            event.put("data", data);
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
        send(eventId, event);
    }

    private static JSONObject event(int step, int code, String message, boolean fromWeb, String sessionId) {
        JSONObject event = new JSONObject();
        try {
            event.put("step", step);
            event.put("code", code);
            event.put("message", message);
            event.put("fromWeb", fromWeb);
            event.put("sessionId", sessionId);
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
        return event;
    }

    private static void send(String eventKey, JSONObject event) {
        LogService service = ServiceLocator2.getService(LogService.class);
        if (service != null) {
            service.sendEvent(eventKey, event);
        } else {
            Logger2.logDebug(eventKey, event.toString());
        }
    }
}
