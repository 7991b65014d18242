/*
 * Supplies IM auth tokens on request: when the IM SDK asks for a user's token, it builds a JSON
 * request description and hands it to the TtsEngineListener service's onHandshake. The description
 * holds a URL under the config base URL, the POST method, a body with device id, app key and uid,
 * and a list of field names under aosSign. The response callback turns an HTTP 200 whose code is 1
 * into an AIMAuthToken. Every other outcome goes to OnFailure with code -5, and each outcome is
 * logged through LogService under IM.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.alibaba.android.ark.AIMAuthToken;
import com.alibaba.android.ark.AIMAuthTokenCallback;
import com.alibaba.android.ark.AIMAuthTokenGotCallback;
import com.alibaba.android.ark.AIMUserId;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImTokenCallback extends AIMAuthTokenCallback {

    public final IMListener tokenListener;

    public ImTokenCallback(IMListener listener) {
        this.tokenListener = listener;
    }

    @Override
    public void OnCallback(AIMUserId userId, AIMAuthTokenGotCallback gotCallback) {
        JSONObject params = new JSONObject();
        try {
            String baseUrl = ServiceLocator2.getService(ModuleProvider.class).getMapStateProvider().getConfig().getBaseUrl();
            params.put("url", baseUrl + "/api/v1/driver/im/login/dingtalk");
            params.put("method", "post");

            JSONObject body = new JSONObject();
            body.put("deviceId", tokenListener.deviceId);
            body.put("appKey", tokenListener.appKey);
            body.put("appUid", userId.uid);

            JSONObject aosSign = new JSONObject();
            JSONArray sign = new JSONArray();
            // These field names are passed along as is under aosSign.sign for the request layer.
            sign.put("_yy_eid");
            sign.put("_yy_ts");
            sign.put("channel");
            sign.put("appUid");
            sign.put("appKey");
            aosSign.put("sign", sign);

            params.put("aosSign", aosSign);

            params.put("body", body);

        }catch (JSONException e) { }

        TtsEngineListener engineListener = ServiceLocator2.getService(TtsEngineListener.class);
        engineListener.onHandshake(params.toString(), new ResultCallback6() {
            @Override
            public void onLoaded(@NonNull HttpResponse4 httpResponse) {
                try {
                    if (httpResponse.getStatusCode() == 200) {
                        try {
                            JSONObject response = new JSONObject(httpResponse.getBody());
                            // A missing code reads as 0 and so counts as failure.
                            int code = response.optInt("code", 0);
                            if (code == 1) {
                                Map<String, String> data = new HashMap<>();
                                data.put("action", "IMTokenCallback.success");
                                // 日志中不记录令牌
                                JSONObject logged = new JSONObject(response.toString());
                                logged.remove("data");
                                data.put("msg", logged.toString());
                                ServiceLocator2.getService(LogService.class).recordParams("IM", data);

                                JSONObject responseData = response.optJSONObject("data");
                                // If data is absent, optJSONObject returns null and this throws; a
                                // missing token also throws, and both cases land in the catch
                                // below as a failure.
                                String accessToken = responseData.getString("accessToken");
                                String refreshToken = responseData.getString("refreshToken");
                                gotCallback.OnSuccess(new AIMAuthToken(accessToken, refreshToken));

                            } else {
                                Map<String, String> data = new HashMap<>();
                                data.put("action", "IMTokenCallback.failed");
                                data.put("msg", response.toString());
                                ServiceLocator2.getService(LogService.class).recordParams("IM", data);

                                String message = response.optString("message", "server error!");
                                gotCallback.OnFailure(-5, "fetch token http error:" + message);
                            }
                        } catch (Exception E) {
                            Map<String, String> data = new HashMap<>();
                            data.put("action", "IMTokenCallback.failed");
                            // JSON parse errors and missing token fields both report their message
                            // here.
                            data.put("msg", E.getMessage());
                            ServiceLocator2.getService(LogService.class).recordParams("IM", data);

                            gotCallback.OnFailure(-5, "fetch token http error:" + E.getLocalizedMessage());
                        }
                    } else {
                        Map<String, String> data = new HashMap<>();
                        data.put("action", "IMTokenCallback.failed");
                        data.put("msg", "httpStatusCode:" + httpResponse.getStatusCode());
                        ServiceLocator2.getService(LogService.class).recordParams("IM", data);

                        // A non-200 status puts the response body into the failure message.
                        gotCallback.OnFailure(-5, "fetch token http error:" + httpResponse.getBody());
                    }
                } catch (Throwable throwable) {
                    // Throwables escaping the branches above, including ones from the SDK
                    // callbacks, are logged and not rethrown.
                    Logger2.logStackTrace(throwable);
                }
            }
        });
    }
}
