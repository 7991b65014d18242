/*
 * Runs a face identity check through the RPVerify SDK for an Activity and a verify token, then
 * hands a ResultInfo2 to the caller. Both authorize paths first initialise the SDK once per
 * instance. authorizeSilently also checks camera permission and, when it is missing, asks for it
 * before starting. startVerify folds the SDK's RPResult and ErrorCode into one ResultInfo2. The
 * logging path wraps the callback so each result is also recorded and, unless its code is "1",
 * sent as an event. Missing input yields status 0 and a denied permission yields status 2, each
 * with an error report.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import com.alibaba.security.realidentity.ErrorCode;
import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.valdevia.router.interfaces.annotation.RouterService;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脸识别服务
 */
@RouterService(interfaces = {ShareAuthorizer.class, ServiceMarker.class}, singleton = true, priority = 3300)
public class FaceVerifyService extends BaseService implements ShareAuthorizer {
    // Set once RPVerify.init has run; while it is false, startVerify returns without ever calling
    // the callback. volatile makes a change visible to other threads.
    public volatile boolean sdkInitialized = false;

    @Override
    public void authorize(Activity activity, final String verifyToken, final ResultCallback8 callback) {
        // Both the Activity and the token are required; otherwise the callback gets status 0 and
        // both values are reported as text. This path does no camera permission check.
        if (activity!=null&&verifyToken!=null){
            initSdk(activity);
            startVerify(activity,verifyToken,callback);
        } else {
            if (callback!=null){
                ResultInfo2 error = new ResultInfo2();
                error.setStatus(0);
                callback.onResult(error);
            }
            ErrorReporter2.report(ComponentType.FACE_ALIYUN.componentName,"FDR_ERROR_PARAMS","act:"+activity+",tk:"+verifyToken,null,null);
        }
    }

    @Override
    public void authorizeSilently(final Activity activity, final String verifyToken, final ResultCallback8 callback) {
        if (activity!=null&&verifyToken!=null){
            initSdk(activity);
            PermissionHelper permissionHelper = ServiceLocator2.getService(PermissionHelper.class);
            // Without camera permission, the request is made first and verification continues from
            // its result. With permission, the start is logged and the caller's callback goes to
            // startVerify unwrapped, so no result logging or code report is added.
            if (!permissionHelper.isSpecialPermission("android.permission.CAMERA")) {
                requestCameraPermission(activity, verifyToken, callback);
            } else {
                ArrayMap<String, String> logParams = new ArrayMap<>();
                logParams.put("verifyToken", verifyToken);
                logParams.put("action", "RPSDK.start");
                ServiceLocator2.getService(LogService.class).recordParams("rpsdk", logParams);
                startVerify(activity,verifyToken,callback);
            }
        }else {
            if (callback!=null){
                ResultInfo2 error = new ResultInfo2();
                error.setStatus(0);
                callback.onResult(error);
            }
            ErrorReporter2.report(ComponentType.FACE_ALIYUN.componentName,"FDS_ERROR_PARAMS","act:"+activity+",tk:"+verifyToken,null,null);
        }
    }

    public final void requestCameraPermission(final Activity activity, final String verifyToken, final ResultCallback8 callback) {
        PermissionHelper permissionHelper = ServiceLocator2.getService(PermissionHelper.class);
        permissionHelper.requestPermission("android.permission.CAMERA",
                new PermissionCallback() {
                    @Override
                    public void onResult(StringPartition permissions) {
                        onPermissionResult(activity, verifyToken, callback, permissions);
                    }
                });
    }

    private void onPermissionResult(Activity activity, String verifyToken, ResultCallback8 callback, StringPartition permissions) {
        // With no unmatched permissions, verification starts through the logging path. Otherwise a
        // hint built from the unmatched permissions is shown, status 2 is returned and the error
        // is reported.
        if (permissions.isUnmatchedEmpty()) {
            startVerifyWithLog(activity, verifyToken, callback);
        } else {
            PermissionHelper permissionHelper = ServiceLocator2.getService(PermissionHelper.class);
            ToastApi toastService = ServiceLocator2.getService(ToastApi.class);
            String message=permissionHelper.buildPermissionMessage(permissions.getUnmatched());
            toastService.showHint(message);
            if (callback!=null) {
                ResultInfo2 permissionError = new ResultInfo2();
                permissionError.setStatus(2);
                callback.onResult(permissionError);
            }
            ErrorReporter2.report(ComponentType.FACE_ALIYUN.componentName,"AP_NO_PERMISSION",null,null,null);
        }
    }

    public final void startVerifyWithLog(Activity activity, final String verifyToken, final ResultCallback8 callback) {
        ArrayMap<String, String> logParams = new ArrayMap<>();
        logParams.put("verifyToken", verifyToken);
        logParams.put("action", "RPSDK.start");
        ServiceLocator2.getService(LogService.class).recordParams("rpsdk", logParams);
        // The wrapper passes the result on first and then logs and reports it, so an exception
        // thrown by the caller's callback skips both.
        startVerify(activity, verifyToken, new ResultCallback8() {
            @Override
            public void onResult(@NonNull ResultInfo2 results) {
                if (callback != null)
                    callback.onResult(results);
                logCallback(verifyToken, results);
                reportFaceCode(verifyToken, results);
            }
        });
    }

    public final void startVerify(Activity activity, String verifyToken, final ResultCallback8 callback) {
        if (!sdkInitialized)
            return;

        RPVerify.start(activity, verifyToken, new RPEventListener() {
            @Override
            public void onFinish(RPResult audit, ErrorCode errorCode) {
                ResultInfo2 resultInfo = new ResultInfo2();
                // Status and label come from the audit result, message and detail from the error
                // code; when either is null, its two fields are left unset.
                if (audit != null) {
                    resultInfo.setStatus(audit.code);
                    resultInfo.setLabel(audit.message);
                }
                if (errorCode != null) {
                    resultInfo.setMessage(errorCode.code);
                    resultInfo.setDetail(errorCode.msg);
                }
                if (callback != null)
                    callback.onResult(resultInfo);
            }
        });
    }


    public final void logCallback(String verifyToken, ResultInfo2 results) {
        Map logParams = new ArrayMap<>();
        logParams.put("verifyToken", verifyToken);
        logParams.put("action", "RPSDK.callback");
        // Joins status and label with a space; for example, status 1 and label "ok" give "1 ok".
        logParams.put("result", results.getStatus() + " " + results.getLabel());
        logParams.put("code", results.getMessage());
        logParams.put("message", results.getDetail());
        ServiceLocator2.getService(LogService.class).recordParams("rpsdk", logParams);
    }

    public final void reportFaceCode(final String verifyToken, @NonNull ResultInfo2 results) {
        String code = results.getMessage();
        // A message of "1" sends nothing; every other code is sent with the token and the detail.
        if ("1".equals(code))
            return;
        JSONObject faceCode = new JSONObject();
        try {
            faceCode.put("token", verifyToken);
            faceCode.put("code", code);
            faceCode.put("msg", results.getDetail());
            ServiceLocator2.getService(LogService.class).sendEventWithCallback("rpFaceCode", faceCode, null);
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
    }

    public final void initSdk(Context context) {
        // A null context leaves the flag false, so startVerify will not run until a later call
        // passes a context.
        if (!sdkInitialized && context != null) {
            RPVerify.init(context);
            sdkInitialized = true;
        }
    }
}
