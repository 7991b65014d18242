/*
 * Keeps one shared instance holding the last planned walk path and a walking flag. walkRoutePlan
 * parses the request, asks the route helper for a walk route, stores the main path from the
 * listener and answers the JavaScript callback. walkRoutePreview draws the stored path and frames
 * the camera, and the start, continue and stop methods set the flag around it. Both fields are
 * guarded by the instance's monitor, because listener callbacks and the public methods both touch
 * them.
 */
package unnamed;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Polyline;
import com.amap.api.navi.AMapNaviIndependentRouteListener;
import com.amap.api.navi.enums.TravelStrategy;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviPathGroup;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.common.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The driver's walk navigation (sctx walk methods): plans a walk route between two points, shows it
 * on the map and keeps whether the walk is under way.
 * <p>
 * A plan request is JSON {"startPoint":{"lat":..,"lon":..},"endPoint":{"lat":..,"lon":..}}; the
 * callback gets {"type":1,"distance":m,"time":s} for a route, {"type":0,"code":..} when none is
 * found and {"type":-1} for a request without both points.
 */
public class WalkNaviManager {
    /** Calculation type of a walk route, as the navigation controller's walk line asks for. */
    private static final int WALK_ROUTE_TYPE = 3;
    /**
     * Edge padding in pixels passed to newLatLngBounds, so the route keeps clear of the map's
     * border.
     */
    private static final int PREVIEW_PADDING = 100;
    private static final WalkNaviManager INSTANCE = new WalkNaviManager();

    /**
     * Main path of the latest successful plan; it is null before any plan, after a failed one, or
     * after cleanWalkHandle.
     */
    private AMapNaviPath walkPath;
    private boolean inWalkNavi;

    public static WalkNaviManager getInstance() {
        return INSTANCE;
    }

    public void walkRoutePlan(String jsonStr, final JsFunctionCallback callback) {
        LatLng start;
        LatLng end;
        // Malformed JSON ends up the same as missing points: both are set to null and the caller
        // gets type -1.
        try {
            JSONObject request = new JSONObject(jsonStr);
            start = point(request.optJSONObject("startPoint"));
            end = point(request.optJSONObject("endPoint"));
        } catch (JSONException e) {
            start = null;
            end = null;
        }
        if (start == null || end == null) {
            answer(callback, -1, null);
            return;
        }
        // The single-route strategy value and the walk type go to the shared route helper; the
        // reply arrives later through one of the listener methods below.
        NaviUtils.calculateIndependentRoute(start, end, null, TravelStrategy.SINGLE.getValue(), WALK_ROUTE_TYPE,
                new AMapNaviIndependentRouteListener() {
                    @Override
                    public void onIndependentCalculateSuccess(AMapNaviPathGroup pathGroup) {
                        // A success with no group or no main path still clears the stored path and
                        // answers type 0, without a code.
                        AMapNaviPath path = pathGroup == null ? null : pathGroup.getMainPath();
                        synchronized (WalkNaviManager.this) {
                            walkPath = path;
                        }
                        answer(callback, path == null ? 0 : 1, path);
                    }

                    @Override
                    public void onIndependentCalculateFail(AMapCalcRouteResult result) {
                        synchronized (WalkNaviManager.this) {
                            walkPath = null;
                        }
                        JSONObject reply = new JSONObject();
                        try {
                            reply.put("type", 0);
                            // A null result still produces a reply, with code -1, and the callback
                            // below runs even if building the JSON failed, so the page always
                            // hears back.
                            reply.put("code", result == null ? -1 : result.getErrorCode());
                        } catch (JSONException e) {
                            Logger2.logStackTrace(e);
                        }
                        callback.callback(reply.toString());
                    }

                    @Override
                    public void onIndependentCalculateInvoke(int type) {
                    }
                });
    }

    private static LatLng point(JSONObject object) {
        // Both keys must exist. A key that is present but not numeric makes optDouble return NaN,
        // which is passed on as a coordinate.
        if (object == null || !object.has("lat") || !object.has("lon")) {
            return null;
        }
        return new LatLng(object.optDouble("lat"), object.optDouble("lon"));
    }

    /**
     * Serves both the -1 case and the success case: a path of 1200 m and 900 s gives
     * {"type":1,"distance":1200,"time":900}, and without a path only the type is sent.
     */
    private static void answer(JsFunctionCallback callback, int type, AMapNaviPath path) {
        JSONObject reply = new JSONObject();
        try {
            reply.put("type", type);
            if (path != null) {
                reply.put("distance", path.getAllLength());
                reply.put("time", path.getAllTime());
            }
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
        callback.callback(reply.toString());
    }

    /** Draws the planned walk route (replacing an earlier walk line) and fits the camera to it. */
    public synchronized void walkRoutePreview() {
        MapEngineManager engine = MapEngineManager.getInstance();
        // Nothing is drawn without a stored path, with an empty coordinate list, or before the map
        // view exists.
        if (walkPath == null || walkPath.getCoordList() == null || walkPath.getCoordList().isEmpty()
                || engine.mapView == null) {
            return;
        }
        AMap map = engine.getAMap();
        List<LatLng> points = new ArrayList<>();
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        for (NaviLatLng coord : walkPath.getCoordList()) {
            LatLng point = new LatLng(coord.getLatitude(), coord.getLongitude());
            points.add(point);
            bounds.include(point);
        }
        // Earlier walk lines are removed first, so repeated previews leave a single route line.
        NaviUtils.clearWalkOverlays();
        Polyline line = NaviUtils.addPolyline(map, points,
                BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_walk), 0, 30);
        // A null line, when the helper draws nothing, is left out of the shared overlay list.
        if (line != null) {
            NaviUtils.overlays.add(line);
        }
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), PREVIEW_PADDING));
    }

    /** Starts walking along the planned route and shows it; without a plan nothing starts. */
    public void startWalkNavi() {
        // The check and the flag change happen together under the lock. The preview runs after the
        // lock is released and takes it again itself.
        synchronized (this) {
            if (walkPath == null) {
                return;
            }
            inWalkNavi = true;
        }
        walkRoutePreview();
    }

    /** Goes on with a walk that was stopped, as long as its route is still planned. */
    public synchronized void continueWalkNavi() {
        inWalkNavi = walkPath != null;
    }

    public synchronized void stopWalkNavi() {
        inWalkNavi = false;
        // Stopping also removes the drawn walk line, while the planned path stays for a later
        // start or continue.
        NaviUtils.clearWalkOverlays();
    }

    public synchronized boolean isInWalkNavi() {
        return inWalkNavi;
    }

    /** Forgets the planned route and ends the walk. */
    public synchronized void cleanWalkHandle() {
        walkPath = null;
        // Runs with the lock already held; Java monitors are reentrant, so the nested synchronized
        // stopWalkNavi does not block.
        stopWalkNavi();
    }
}
