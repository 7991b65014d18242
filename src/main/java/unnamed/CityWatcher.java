/*
 * Connects the security manager to host services. send and download go through SecurityBridgeUtil,
 * and isSuccess and getResultCode read server answers. startWatching subscribes to location
 * updates once. On each fix it compares the service's current city code with the last one seen,
 * and only a non-empty change triggers SecurityManager.requestModelAndConfig.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;

import org.json.JSONObject;

/**
 * The security manager's side of the app: its uploads and downloads through the security bridge
 * (SecurityBridgeUtil), the rule its answers are read by, and the city it runs in, which, once
 * watched, asks for the new city's model and config when the driver changes city.
 */
public final class CityWatcher {
    private static String cityCode;
    private static LocationListener2 listener;

    private CityWatcher() {
    }

    private static AppContext appContext() {
        return ServiceLocator2.getService(ModuleProvider.class).getMapStateProvider();
    }

    public static synchronized void startWatching() {
        // An existing listener means watching has already started, so repeated calls add no second
        // subscription.
        if (listener != null) {
            return;
        }
        final LocationService location = ServiceLocator2.getService(LocationService.class);
        cityCode = location.getCityCode();
        // The fix itself is ignored; the city code is read from the service again on each update.
        listener = fix -> onCity(location.getCityCode());
        location.addLocationListener(listener);
    }

    static void onCity(String code) {
        synchronized (CityWatcher.class) {
            if (TextUtils.isEmpty(code) || code.equals(cityCode)) {
                return;
            }
            cityCode = code;
        }
        SecurityManager.getInstance().requestModelAndConfig();
    }

    public static void send(PayInfo payInfo, StatusCallback2 callback) {
        SecurityBridgeUtil.dispatchSecurityResult(appContext(), payInfo, callback);
    }

    public static void download(String url, File file, DownloadListener2 listener) {
        SecurityBridgeUtil.uploadFile(url, file, listener);
    }

    /**
     * An answer counts when it is an HTTP 200 whose body's code is 1.
     */
    public static boolean isSuccess(int code, String response) {
        return RequestHelper.isSuccessResponse(code, response);
    }

    /**
     * The body's code for an HTTP 200 that carries one, else the HTTP code.
     */
    public static int getResultCode(int code, String response) {
        // Example: (200, {"code":1}) gives 1; 200 with a body that is not JSON or has no int code
        // gives 200; and 500 gives 500 whatever the body.
        if (code == 200) {
            try {
                return new JSONObject(response).getInt("code");
            } catch (Exception ignored) {
            }
        }
        return code;
    }
}
