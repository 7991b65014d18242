/*
 * Runs a face-verification scan from a config string and reports the outcome to the caller's
 * listener, analytics and an error reporter. startScan rejects a null config. Otherwise it records
 * an init event, builds a fresh FaceScanner through initScanner and logs in. A login failure and a
 * scan result both get their code normalized, then go to the caller's listener and then through
 * reportResult. The scanner is kept in a field so the login-success callback can reach it, while
 * getDeviceId, getAndroidId and getImei supply values read from app config or cloud config.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.valdevia.router.interfaces.annotation.RouterService;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@RouterService(interfaces = {ResultListener3.class, ServiceMarker.class}, priority = 3100, singleton = true)
public class FaceScanService extends BaseAppService implements ResultListener3, DeviceIdSource {
    public FaceScanner faceScanner;

    public static void reportResult(VerifyResult2 verifyResult) {
        handleResult(verifyResult);
    }

    public static void trackEvent(String action, VerifyResult2 result) {
        // Each call sends one "tcsdk" key-value record holding the order number, action label,
        // code, domain and reason of the result.
        AnalyticsTracker tracker = ServiceLocator.getService(AnalyticsTracker.class);
        Map<String, String> params = new CollectionBackedMap<>();
        params.put("orderNo", result.getOrderNo());
        params.put("action", action);
        params.put("code", result.getCode());
        params.put("domain", result.getDomain());
        params.put("message", result.getReason());
        tracker.recordKeyValue("tcsdk", params.toString());
    }

    // Every result is tracked as success or failure; only failures also go to reportFaceCode and
    // to the error reporter, with a message that joins the order number and description.
    public static void handleResult(VerifyResult2 result) {
        trackEvent(result.isSuccess() ? "tencentFaceScan.success" : "tencentFaceScan.failure", result);
        if (!result.isSuccess()) {
            reportFaceCode(result);
            String message = "orderNo:" + result.getOrderNo() + ",desc:" + result.getDesc();
            ErrorReporter2.report(ComponentType.FACE_TENCENT.componentName,
                    result.getReason(), message,
                    result.getCode(), null);
        }
    }

    @Override
    public void onResult(String data, FaceResultListener listener) {
        startScan(data, listener);
    }

    @Override
    public String getDeviceId() {
        return mAppContext.getConfig().getString("tencentFaceLicence");
    }

    @Override
    public String getImei() {
        // Walks three nested JSON strings: the cloud value "ajx_cloud_nativeDepend", then its
        // "livenessFaceConfig", then that object's "android", and returns its "report". An empty
        // step yields null, and any parse failure, such as an empty cloud value, is logged and
        // yields null.
        try {
            CloudConfigService configService = ServiceLocator.getService(CloudConfigService.class);
            String configValue = configService.getConfigValue("ajx_cloud_nativeDepend", "");
            String faceConfig = new JSONObject(configValue).optString("livenessFaceConfig");
            String androidConfig = TextUtils.isEmpty(faceConfig) ? null : new JSONObject(faceConfig).optString("android");
            return TextUtils.isEmpty(androidConfig) ? null : new JSONObject(androidConfig).optString("report");
        } catch (Exception e) {
            Logger3.logStackTrace(e);
            return null;
        }
    }

    @Override
    public String getAndroidId() {
        return mAppContext.getConfig().getString("tencentFaceId");
    }

    public final void initScanner(Context context, FaceAuthRequest faceAuthRequest, LoginListener loginListener) {
        faceScanner = new FaceScanner();
        faceScanner.init(context, faceAuthRequest, loginListener);
    }

    public static void reportFaceCode(VerifyResult2 result) {
        JSONObject params = new JSONObject();
        try {
            // A JSONException here is only logged, so the event is still sent with whatever fields
            // were put before it.
            params.put("token", result.getOrderNo());
            params.put("code", result.getCode());
            params.put("msg", result.getReason());
        } catch (JSONException e) {
            Logger3.logStackTrace(e);
        }
        AnalyticsTracker tracker = ServiceLocator.getService(AnalyticsTracker.class);
        tracker.sendEventWithCallback("tcFaceCode", params, null);
    }

    public final void startScan(String config, FaceResultListener listener) {
        // A null config never reaches the scanner: the listener gets a failed result with code
        // "-1", and the failure is reported as a parameter error.
        if (config == null) {
            VerifyResult2 failResult = new VerifyResult2();
            failResult.setCode("-1");
            failResult.setSuccess(false);
            listener.onResult(failResult);
            String message = "config is null";
            ErrorReporter2.report(ComponentType.FACE_TENCENT.componentName,
                    "SFV_ERROR_PARAMS", message,
                    failResult.getCode(), null);
            return;
        }
        Map<String, String> params = new CollectionBackedMap<>();
        params.put("action", "tencentFaceScan.init");
        params.put("param", config);
        AnalyticsTracker tracker = ServiceLocator.getService(AnalyticsTracker.class);
        tracker.recordKeyValue("tcsdk", params.toString());

        FaceAuthParams authParams = new FaceAuthParams(config, this);
        // initScanner replaces faceScanner on every call, so the field always points at the
        // scanner from the latest startScan.
        initScanner(mAppContext.getContext(), authParams, new LoginListener() {
            @Override
            public void onLoginFailed(@NonNull VerifyResult2 loginResult) {
                // Successful results get code "1" and failures keep their own code; the caller is
                // notified before the result is reported.
                loginResult.setCode(loginResult.isSuccess() ? "1" : loginResult.getCode());
                listener.onResult(loginResult);
                reportResult(loginResult);
            }

            @Override
            public void onLoginSuccess() {
                if (faceScanner == null) {
                    return;
                }
                FaceResultListener resultListener = new FaceResultListener() {
                    @Override
                    public void onResult(@NonNull VerifyResult2 result) {
                        result.setCode(result.isSuccess() ? "1" : result.getCode());
                        listener.onResult(result);
                        reportResult(result);
                    }
                };
                // The scan runs on the current activity, and its result gets the same code rule as
                // the login-failure path.
                faceScanner.login(mActivityContext.getActivity(), resultListener);
            }
        });
    }
}
