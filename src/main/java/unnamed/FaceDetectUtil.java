/*
 * Starts a liveness face detection through MegLiveManager and reports what comes of it.
 * startWithCheck checks the activity and biz token and deals with camera permission. startDetect
 * then reads a host and a vertical-detection value from cloud config and packs them with the token
 * into FaceDetectParams, which buildConfig turns into a MegLiveDetectConfig. The SDK's pre-detect
 * and detect-finish callbacks wrap their codes in a VerifyResult and pass it to the caller's
 * listener and to handleResult. handleResult records an analytics action, uploads failing codes
 * and files an error report. A code of 1000 counts as success throughout.
 */
package unnamed;

import android.app.Activity;
import android.media.projection.MediaProjection;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.megvii.lv5.sdk.bean.MegliveLocalFileInfo;
import com.megvii.lv5.sdk.manager.MegLiveDetectConfig;
import com.megvii.lv5.sdk.manager.MegLiveDetectListener;
import com.megvii.lv5.sdk.manager.MegLiveManager;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceDetectUtil {

    /**
     * Carries settings through the RecordingConfig interface, whose getter names do not match the
     * fields they return; for example, getDeviceId returns host and getChannel returns bizToken.
     * buildConfig reads them back in the same pairing, so a change to either side must keep both
     * in step.
     */
    public static class FaceDetectParams implements RecordingConfig {

        public String host;

        public boolean showLogo;

        public boolean autoAdjustVolume;

        public int suggestVolume;
        public int verticalDetection;
        public String modelPath;
        public String path1;
        public String path2;
        public int configReRequest;
        public int configMaxTime;
        public MediaProjection mediaProjection;
        public String language;
        public String bizToken;

        @Override
        public String getLanguage() {
            return language;
        }

        @Override
        public boolean isTestEnvironment() {
            return showLogo;
        }

        @Override
        public boolean isDebugMode() {
            return autoAdjustVolume;
        }

        @Override
        public int getScreenDensity() {
            return suggestVolume;
        }

        @Override
        public int getSdkVersion() {
            return configMaxTime;
        }

        @Override
        public MediaProjection getMediaProjection() {
            return mediaProjection;
        }

        @Override
        public int getVersionCode() {
            return verticalDetection;
        }

        @Override
        public String getPackageName() {
            return modelPath;
        }

        @Override
        public String getUserAgent() {
            return path1;
        }

        @Override
        public String getAppVersion() {
            return path2;
        }

        @Override
        public int getPlatform() {
            return configReRequest;
        }

        @Override
        public String getDeviceId() {
            return host;
        }

        @Override
        public String getChannel() {
            return bizToken;
        }

        public void setVerticalDetection(int value) {
            this.verticalDetection = value;
        }

        public void setHost(String value) {
            this.host = value;
        }

        public void setBizToken(String value) {
            this.bizToken = value;
        }
    }

    /**
     * Copies only values that are set: strings when non-empty, ints when above zero and the
     * projection when non-null. The suggested volume is copied only when auto-adjust is also on.
     * The biz token and both boolean flags are copied unconditionally. For example, startDetect
     * fills only bizToken, host and verticalDetection. With verticalDetection 2, the SDK config
     * gets the token, the host, vertical detection 2, showLogo false and autoAdjustVolume false,
     * and every other setting is left untouched.
     */
    public static MegLiveDetectConfig buildConfig(RecordingConfig config) {
        MegLiveDetectConfig detectConfig = new MegLiveDetectConfig();
        detectConfig.setBizToken(config.getChannel());
        if (!TextUtils.isEmpty(config.getPackageName())) {
            detectConfig.setModelPath(config.getPackageName());
        }
        if (!TextUtils.isEmpty(config.getDeviceId())) {
            detectConfig.setHost(config.getDeviceId());
        }
        if (!TextUtils.isEmpty(config.getLanguage())) {
            detectConfig.setLanguage(config.getLanguage());
        }
        detectConfig.setShowLogo(config.isTestEnvironment());
        detectConfig.setAutoAdjustVolume(config.isDebugMode());
        if (config.isDebugMode() && config.getScreenDensity() > 0) {
            detectConfig.setSuggestVolume(config.getScreenDensity());
        }
        if (config.getVersionCode() > 0) {
            detectConfig.setVerticalDetection(config.getVersionCode());
        }
        if (config.getMediaProjection() != null) {
            detectConfig.setMediaProjection(config.getMediaProjection());
        }
        if (!TextUtils.isEmpty(config.getUserAgent())) {
            detectConfig.setPath1(config.getUserAgent());
        }
        if (!TextUtils.isEmpty(config.getAppVersion())) {
            detectConfig.setPath2(config.getAppVersion());
        }
        if (config.getPlatform() > 0) {
            detectConfig.setConfig_re_request(config.getPlatform());
        }
        if (config.getSdkVersion() > 0) {
            detectConfig.setConfig_max_time(config.getSdkVersion());
        }
        return detectConfig;
    }

    /**
     * Returns (verticalDetection, hostURL), with 2 and an empty host by default. The cloud value
     * is JSON text whose kuangShiDetectConfig entry is parsed again as JSON. If the service
     * lookup, either parse or anything else throws, the exception is logged and both defaults come
     * back, since both assignments happen only after both parses succeed.
     */
    public static Pair<Integer, String> loadServerConfig() {
        int verticalDetection = 2;
        String hostURL = "";
        try {
            CloudConfigService service = ServiceLocator.getService(CloudConfigService.class);
            String configVal = service.getString("ajx_cloud_nativeDepend", "");
            JSONObject nativeDepend = new JSONObject(configVal);
            JSONObject detectConfigJson = new JSONObject(nativeDepend.optString("kuangShiDetectConfig"));
            // A missing field falls back to the same default as the starting value.
            verticalDetection = detectConfigJson.optInt("verticalDetection", 2);
            hostURL = detectConfigJson.optString("hostURL", "");
        } catch (Exception e) {
            Logger3.logException(e);
        }
        return new Pair<>(verticalDetection, hostURL);
    }

    /**
     * With a null activity or token, the listener gets status 0, an SFV_ERROR_PARAMS report is
     * filed and detection does not start. Otherwise, when isSpecialPermission returns false for
     * the camera, the permission is requested first; when it returns true, detection starts at
     * once.
     */
    public static void startWithCheck(Activity act, String bizToken, ResultListener7 ls) {
        if (act != null && bizToken != null) {
            PermissionHelper permissionHelper = ServiceLocator.getService(PermissionHelper.class);
            if (!permissionHelper.isSpecialPermission("android.permission.CAMERA")) {
                requestPermissionAndStart(act, bizToken, ls);
            } else {
                startDetect(act, bizToken, ls);
            }
        } else {
            if (ls != null) {
                ls.onStatusChanged(0);
            }

            ErrorReporter2.report(ComponentType.FACE_MEGVII.componentName,
                    "SFV_ERROR_PARAMS", "act:" + act + ",bt:" + bizToken, String.valueOf(0), null);
        }
    }

    public static void requestPermissionAndStart(Activity act, String bizToken, ResultListener7 ls) {
        PermissionHelper permissionHelper = ServiceLocator.getService(PermissionHelper.class);
        // If the permission is granted, detection starts with the same arguments. If it is denied,
        // a hint built from the unmatched permissions is shown, and a non-null listener gets
        // status 2; no analytics entry or error report is made on denial.
        permissionHelper.requestPermission("android.permission.CAMERA", (result) -> {
            if (result.isGranted()) {
                startDetect(act, bizToken, ls);
            } else {
                List<String> permission = result.getUnmatched();
                String errorHint = ServiceLocator.getService(PermissionHelper.class).buildPermissionMessage(permission);
                ToastApi toastApi = ServiceLocator.getService(ToastApi.class);
                toastApi.showHint(errorHint);
                if (ls != null) {
                    ls.onStatusChanged(2);
                }
            }

        });
    }

    /**
     * Records one analytics entry under the tag kssdk, holding the code as a decimal string, the
     * SDK message, the token and the action name built by handleResult.
     */
    public static void reportAction(String bizToken, VerifyResult result, String action) {
        int code = result.getErrorCode();
        String msg = result.getErrorMessage();
        Map<String, String> params = new ArrayMap<>();
        params.put("code", code + "");
        params.put("msg", msg);
        params.put("bizToken", bizToken);
        params.put("action", action);

        AnalyticsTracker analyticsService = ServiceLocator.getService(AnalyticsTracker.class);
        String tag = "kssdk";
        analyticsService.recordParams(tag, params);
    }

    /**
     * ls may be null; the detect callbacks then skip it.
     */
    public static void startDetect(Activity act, String bizToken, ResultListener7 ls) {
        // ksStart is recorded before any config is read or the SDK is called.
        String tag = "kssdk";
        Map<String, String> params = new ArrayMap<>();

        params.put("bizToken", bizToken);
        params.put("action", "ksStart");
        AnalyticsTracker analyticsService = ServiceLocator.getService(AnalyticsTracker.class);
        analyticsService.recordParams(tag, params);

        // Server config is read again on every start, so a cloud change takes effect on the next
        // detection.
        Pair<Integer, String> serverConfig = loadServerConfig();
        FaceDetectParams config = new FaceDetectParams();
        config.setBizToken(bizToken);
        // An empty hostURL, including the default left when config loading failed, falls back to
        // the fixed public host.
        if (TextUtils.isEmpty(serverConfig.second)) {
            config.setHost("https://api.megvii.com");
        } else {
            config.setHost(serverConfig.second);
        }
        // The vertical-detection value, 2 by default, reaches the SDK config only when it is above
        // zero, as buildConfig requires.
        config.setVerticalDetection(serverConfig.first);

        MegLiveManager megLiveManager = MegLiveManager.getInstance();
        megLiveManager.startDetect(act, buildConfig(config), new MegLiveDetectListener() {
            @Override
            public void onLivenessLocalFileCallBack(MegliveLocalFileInfo file) {

            }

            // Every finished scan goes to ls.onSuccess whatever its code, with livenessId stored
            // as the result's biz token, so the listener must read getErrorCode to tell a passed
            // scan from a failed one. Type 2 makes handleResult label the action ksScan.
            @Override
            public void onDetectFinish(int errorCode, String errorMessage, String livenessId) {
                Logger3.log("faceidv5", "onDetectFinish : errorCode=" + errorCode + ",errorMessage=" + errorMessage);
                String msg = errorMessage;
                String bt = livenessId;
                VerifyResult result = new VerifyResult();
                result.setErrorCode(errorCode);
                result.setErrorMessage(msg);
                result.setBizToken(bt);
                if (ls != null) {
                    ls.onSuccess(result);
                }
                // The biz token passed to startDetect is what handleResult receives as its
                // bizToken parameter, so reported bizToken fields carry that token.
                notifyResult(bizToken, result, 2);
            }

            // Every pre-detect result goes to ls.onFailure whatever its code, and type 1 makes
            // handleResult label the action ksInit.
            @Override
            public void onPreDetectFinish(int errorCode, String errorMessage) {
                Logger3.log("faceidv5", "onPreDetectFinish : errorCode=" + errorCode + ",errorMessage=" + errorMessage);

                String msg = errorMessage;

                VerifyResult result = new VerifyResult();
                result.setErrorCode(errorCode);
                result.setErrorMessage(msg);
                if (ls != null) {
                    ls.onFailure(result);
                }
                notifyResult(bizToken, result, 1);
            }

            @Override
            public void onLivenessFileCallback(String livenessId) {
                Logger3.log("faceidv5", "onLivenessFileCallback : livenessFilePath=" + livenessId);
            }
        });
    }

    /**
     * Forwards its arguments to handleResult unchanged.
     */
    public static void notifyResult(String bizToken, VerifyResult result, int type) {
        handleResult(bizToken, result, type);
    }

    /**
     * Builds the action name from type and code: type 1 gives ksInit. and any other type gives
     * ksScan., followed by success for code 1000 and failure otherwise. For example, type 2 with
     * code 1001 gives ksScan.failure. That result is recorded by reportAction, uploaded by
     * uploadFaceCode and filed with ErrorReporter2, while a code of 1000 is only recorded.
     */
    public static void handleResult(String bizToken, VerifyResult result, int type) {
        String action;
        int code = result.getErrorCode();
        if (type == 1) {
            action = "ksInit.";
            if (code == 1000) {
                action += "success";
            } else {
                action += "failure";
            }
        } else {
            action = "ksScan.";
            if (code == 1000) {
                action += "success";
            } else {
                action += "failure";
            }
        }
        reportAction(bizToken, result, action);

        uploadFaceCode(bizToken, result);

        if (code != 1000) {
            ErrorReporter2.report(
                    ComponentType.FACE_MEGVII.componentName,
                    action, null, String.valueOf(code), null);
        }
    }

    /**
     * Returns at once for code 1000, so only failing codes send a ksFaceCode event with the token,
     * code and message. A JSONException while building the payload is logged, and then nothing is
     * sent.
     */
    public static void uploadFaceCode(String bizToken, @NonNull VerifyResult result) {
        int code = result.getErrorCode();
        if (1000 == code) {
            return;
        }
        JSONObject payload = new JSONObject();
        try {
            payload.put("bizToken", bizToken);
            payload.put("code", code);
            payload.put("msg", result.getErrorMessage());
            AnalyticsTracker service = ServiceLocator.getService(AnalyticsTracker.class);
            service.sendEventWithCallback("ksFaceCode", payload, null);
        } catch (JSONException ex) {
            Logger3.logException(ex);
        }
    }
}
