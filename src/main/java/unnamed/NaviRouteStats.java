/*
 * Keeps the current navigation route's figures in static fields. The setters overwrite them as new
 * values are reported, getInfo reads them back as one JSON string for the script, and clear sets
 * them to zero between orders.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The latest figures of the running navigation route: how it was last calculated (the SDK's calc
 * route type) and the distance (m) and time (s) still to go.
 */
public final class NaviRouteStats {
    /**
     * Each field is volatile, so getInfo sees the last value set, whichever thread calls it.
     */
    private static volatile int calcRouteType;
    private static volatile int retainDistance;
    private static volatile int retainTime;

    private NaviRouteStats() {
    }

    public static void setCalcRouteType(int type) {
        calcRouteType = type;
    }

    public static void setRetainInfo(int distance, int time) {
        retainDistance = distance;
        retainTime = time;
    }

    /** The figures as JSON for the script: {"calcRouteType":..,"retainDistance":..,"retainTime":..}. */
    public static String getInfo() {
        JSONObject info = new JSONObject();
        // If a put fails, the object keeps the keys already put, so the returned string may lack
        // the later fields.
        try {
            info.put("calcRouteType", calcRouteType);
            info.put("retainDistance", retainDistance);
            info.put("retainTime", retainTime);
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
        return info.toString();
    }

    /** Forgets the figures of the last route, e.g. once its order is over. */
    public static void clear() {
        // Zero is also what the fields hold before any setter runs, so after clear getInfo reports
        // the same as at a fresh start.
        calcRouteType = 0;
        retainDistance = 0;
        retainTime = 0;
    }
}
