/*
 * Wraps the face verify SDK in two steps: init logs in with the request's fields, then login opens
 * the SDK's face screen on an activity. init stores the order number that every result carries, so
 * it must run before login for results to have it. The login failure and the final result both go
 * through toResult, so callers see a single result type.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;
import com.tencent.cloud.huiyansdkface.facelight.api.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.WbFaceVerifyResult;

import java.util.HashMap;

/**
 * Tencent face scan: logs in with the request's parameters, then runs the vendor's face screen.
 * Vendor answers are passed on as VerifyResult2.
 */
public class FaceScanner {
    /**
     * Set by init and copied into every result; null until init has run.
     */
    private String orderNo;

    public void init(Context context, FaceAuthRequest request, LoginListener loginListener) {
        orderNo = request.getOrderNo();
        // Copies the request into the input map under the SDK's key names; e.g. the order number
        // goes in as "agreementNo" and the sign key as "keyLicence".
        HashMap<String, String> input = new HashMap<>();
        input.put("faceId", request.getFaceId());
        input.put("agreementNo", request.getOrderNo());
        input.put("openApiAppId", request.getAppId());
        input.put("openApiAppVersion", request.getVersion());
        input.put("openApiNonce", request.getNonce());
        input.put("openApiUserId", request.getUserId());
        input.put("openApiSign", request.getSign());
        input.put("keyLicence", request.getSignKey());
        input.put("accessToken", request.getAccessToken());
        // isAdvance picks "advance" mode; otherwise the mode is "normal".
        input.put("mode", request.isAdvance() ? "advance" : "normal");
        Bundle data = new Bundle();
        // The whole map is passed as one serializable value under the SDK's input key.
        data.putSerializable(WbCloudFaceVerifySdk.INPUT_DATA, input);
        WbCloudFaceVerifySdk.getInstance().initSdk(context, data, new WbCloudFaceVerifySdk.LoginListener() {
            @Override
            public void onLoginSuccess() {
                loginListener.onLoginSuccess();
            }

            @Override
            public void onLoginFailed(WbFaceError error) {
                // A login failure arrives as a result marked failed, carrying the SDK's error
                // fields.
                loginListener.onLoginFailed(toResult(false, error));
            }
        });
    }

    public void login(Activity activity, FaceResultListener listener) {
        WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(activity, new WbCloudFaceVerifySdk.ResultListener() {
            @Override
            public void onFinish(WbFaceVerifyResult result) {
                // The SDK result's success flag and error are copied into the app's result type.
                listener.onResult(toResult(result.isSuccess(), result.getError()));
            }
        });
    }

    private VerifyResult2 toResult(boolean success, WbFaceError error) {
        VerifyResult2 result = new VerifyResult2();
        result.setOrderNo(orderNo);
        result.setSuccess(success);
        // With no error object, domain, code, description and reason are never set here, so they
        // keep whatever VerifyResult2 starts with.
        if (error != null) {
            result.setDomain(error.getDomain());
            result.setCode(error.getCode());
            result.setDesc(error.getDesc());
            result.setReason(error.getReason());
        }
        return result;
    }
}
