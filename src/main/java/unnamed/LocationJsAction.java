/*
 * Answers a JS request with the current location, address and map center, asking for location
 * permission first. handle checks that the JS context is valid, then calls requestPermission. That
 * either replies at once, replies with a rejection, or asks the user; a grant leads through
 * requestLocation to callbackLocation. callbackLocation gathers data on a background executor and
 * posts the JS reply, keyed by request.callbackId, to the UI thread.
 */
package unnamed;

import android.location.Location;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.autonavi.utils.os.UiExecutor;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已废弃，向 JS 回调当前定位与地址信息
 */
@Deprecated
public class LocationJsAction extends JsAction {

    @Override
    public void handle(final JSONObject param, final JsActionRequest request) {
        JavaScriptMethods jsMethods = getJsMethods();
        if (jsMethods == null) {
            return;
        }
        JsActionContext jsActionContext = jsMethods.getJsActionContext();
        if (jsActionContext == null || !jsActionContext.isValid()) {
            return;
        }

        // permissionDesc stays null when the key is absent, so the rationale request then receives
        // null rather than an empty string.
        final String permissionDesc = param.has("permissionDesc") ? param.optString("permissionDesc") : null;

        requestPermission(new String[] {
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"
        }, permissionDesc, request);
    }

    /**
     * Only the first requested permission, coarse location, decides the outcome. A result that
     * matches only fine location is still handled as a rejection.
     */
    private void onPermissionResult(final String[] permArr, final JsActionRequest request, StringPartition permResult) {
        if (permResult.containsMatched(permArr[0])) {
            requestLocation(request);
            return;
        }

        // real rejected.
        callbackLocation(request, true);
    }

    private void onLocationReceived(final JsActionRequest request, Location loc) {
        callbackLocation(request, false);
    }

    /**
     * isRej adds rejectPermission=location but does not suppress the location fields, which are
     * still sent if a last location exists. jsMethods is captured now and checked only when the UI
     * post runs.
     */
    public final void callbackLocation(final JsActionRequest request, final boolean isRej) {
        final JavaScriptMethods jsMethods = getJsMethods();
        TaskExecutor.getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Both service lookups and the map read run on the background thread. Any
                // exception is logged, and JS then gets no reply.
                try {
                    final AddressInfo addressModel = ServiceLocator2.getService(LocationService.class).
                            getAddressInfo(true);
                    NaviViewWrapper naviViewWrapper = JsBridge.getInstance().getNaviViewWrapper();
                    // view_x and view_y carry the map camera center as longitude and latitude, and
                    // are sent only when both a map and a target exist.
                    AMap aMap = naviViewWrapper != null ? naviViewWrapper.getMap() : null;

                    JSONObject outParam = new JSONObject();
                    outParam.put("_action", request.action);
                    if (isRej) {
                        outParam.put("rejectPermission", "location");
                    }
                    if (aMap != null) {
                        LatLng latLng = aMap.getCameraPosition().target;
                        if (latLng != null) {
                            outParam.put("view_x", latLng.longitude);
                            outParam.put("view_y", latLng.latitude);
                        }
                    }
                    Location loc = ServiceLocator2.getService(LocationService.class).
                            getLastLocation(false);
                    // Example: with no last location, lon and lat are the string "0" and adcode,
                    // cityName and address are empty. With a location but no address, lon and lat
                    // are numeric and the address fields are empty.
                    if (loc != null) {
                        if (addressModel == null) {
                            outParam.put("adcode", "");
                            outParam.put("cityName", "");
                            outParam.put("address", "");
                        } else {
                            outParam.put("adcode", addressModel.getAdcode());
                            outParam.put("cityName", addressModel.getCityName());
                            outParam.put("address", addressModel.getAddress());
                        }
                        outParam.put("lon", loc.getLongitude());
                        outParam.put("lat", loc.getLatitude());
                    } else {
                        outParam.put("adcode", "");
                        outParam.put("cityName", "");
                        outParam.put("lon", "0");
                        outParam.put("lat", "0");
                        outParam.put("address", "");
                    }

                    UiExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            if (jsMethods != null) {
                                jsMethods.callJs(request.callbackId, outParam.toString());
                            }
                        }
                    });
                } catch (Exception e) {
                    Logger2.logStackTrace(e);
                }
            }
        });
    }

    public final void requestLocation(final JsActionRequest request) {
        // When the permission is permanently denied, no location request is made and the reply
        // carries the rejection flag instead.
        if (!ServiceLocator2.getService(PermissionHelper.class).
                isPermanentlyDenied()) {
            ServiceLocator2.getService(LocationService.class).
                    init();
            // init runs before each request. Every location passed to the callback triggers a
            // fresh reply for the same callbackId.
            ServiceLocator2.getService(LocationService.class).
                    requestLocation(loc -> onLocationReceived(request, loc));
        } else {
            callbackLocation(request, true);
        }
    }

    public final void requestPermission(final String[] permArr, final String permDesc, final JsActionRequest request) {
        // There are three cases. A special first permission replies at once without rejection and
        // without asking. With no main map activity, a rejection is sent synchronously. Otherwise
        // the helper asks the user, showing the rationale.
        if (ServiceLocator2.getService(PermissionHelper.class).
                isSpecialPermission(permArr[0])) {

            callbackLocation(request, false);

        } else if (AMapAppGlobal.getNewMapActivity() == null) {

            rejectPermission(request);

        } else {
            ServiceLocator2.getService(PermissionHelper.class).
                    requestPermissionsWithRationale(permArr, permDesc, permResult -> onPermissionResult(permArr, request, permResult));
        }
    }

    /**
     * Replies on the caller's thread with only the action name and the rejection flag, with no
     * location or address. The context validity check is repeated here.
     */
    public final void rejectPermission(JsActionRequest request) {
        JavaScriptMethods jsMethods = getJsMethods();
        if (jsMethods == null) {
            return;
        }
        JsActionContext jsActionContext = jsMethods.getJsActionContext();
        if (jsActionContext == null || !jsActionContext.isValid()) {
            return;
        }
        try {
            JSONObject outParam = new JSONObject();
            outParam.put("_action", request.action);
            outParam.put("rejectPermission", "location");
            jsMethods.callJs(request.callbackId, outParam.toString());
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
    }
}
