/*
 * Reads the HTTP reply to a config request posted by CroWuKongBridge.handleConfig and picks the
 * next step. It may download the model config named in the reply, send the request again once,
 * park it as pending, or end it through the bridge. Retry counters and pendingRequest live on the
 * bridge, so they span every handler that bridge creates. Download results come back through
 * ConfigFetchCallback, which calls finishConfigLoad on success.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.security.ccrc.service.IWuKongBridge;

import org.json.JSONObject;

public class ConfigResponseHandler implements ResponseCallback {
    public final CroWuKongBridge bridge;
    public final IWuKongBridge.OnWuKongBridgeListener listener;
    /**
     * The md5 read from ConfigManager when the request was made. It is compared with a fresh read
     * when the reply code is 1006.
     */
    public final String localMd5;
    public final String token;


    /**
     * This method does not reset configRetryCount: callers reset it before a fresh download, and
     * ConfigFetchCallback increments it before each retry.
     */
    public final void downloadConfig(String url, final String md5) {
        final String configUrl = url;
        this.bridge.log("CroWuKongBridge#getConfig url:" + configUrl + ", md5:" + md5);
        ConfigManager cloudconfigLoader = ConfigManager.getInstance();
        cloudconfigLoader.fetchConfig(url, md5, new ConfigFetchCallback(this, configUrl, md5));
    }

    public ConfigResponseHandler(CroWuKongBridge bridge, IWuKongBridge.OnWuKongBridgeListener listener, String localMd5, String token) {
        this.bridge = bridge;
        this.listener = listener;
        this.localMd5 = localMd5;
        this.token = token;
    }

    /**
     * Passes the raw config data to the per-request listener and success to the bridge-wide
     * callback. Either of them may be null.
     */
    public final void finishConfigLoad(String json) {
        if (this.listener != null) {
            this.listener.onResponse(true, json);
        }
        if (this.bridge.resultCallback != null) {
            this.bridge.resultCallback.onResult(true);
        }
    }

    @Override
    public void onResult(int httpStatusCode, String body) {
        this.bridge.log("CroWuKongBridge#handleConfig httpStatusCode:" + httpStatusCode + ", responseText:" + body);
        // Any non-200 status ends the request, which sets active code 5, or 6 when the status is
        // -1.
        if (httpStatusCode != 200) {
            this.bridge.finishRequest(httpStatusCode, body, this.listener);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(body);
            // optInt returns 0 when "code" is missing or not numeric, so such replies fall to the
            // default branch.
            int code = jsonObject.optInt("code");
            switch (code) {
                // Codes 1 and 5902 both expect data.model with url and md5. A missing data or
                // model object ends the request.
                case 1:
                case 5902:
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data == null) {
                        this.bridge.finishRequest(httpStatusCode, body, this.listener);
                        return;
                    }
                    JSONObject modelJson = data.optJSONObject("model");
                    if (modelJson == null) {
                        this.bridge.finishRequest(httpStatusCode, body, this.listener);
                        return;
                    }
                    String url = modelJson.optString("url");
                    String md5 = modelJson.optString("md5");
                    // An empty url leaves nothing to download. The reply is forwarded and active
                    // code 4 is set directly instead of going through finishRequest.
                    if (TextUtils.isEmpty(url)) {
                        this.bridge.sendJsonResponse(httpStatusCode, body, this.listener);
                        ActiveStatusManager.getInstance().setActiveCode(4);
                        return;
                    }
                    // Starts the download with its full three retries.
                    this.bridge.configRetryCount = 0;
                    downloadConfig(url, md5);
                    return;
                case 5901:
                    this.bridge.finishRequest(httpStatusCode, body, this.listener);
                    return;
                default:
                    // Allows at most one re-request per bridge while the retry option is on, since
                    // responseRetryCount is not reset here. A later failing reply ends the
                    // request.
                    if (this.bridge.isRetryOptEnabled() && this.bridge.responseRetryCount < 1) {
                        this.bridge.responseRetryCount++;
                        if (code == 1006) {
                            String newMd5 = ConfigManager.getInstance().readConfig();

                            // If the stored md5 is missing or unchanged, sending now would post
                            // the same md5, so the request is parked for retryPendingRequest.
                            // Otherwise it is sent again at once.
                            if (newMd5 == null || newMd5.equals(localMd5)) {
                                this.bridge.pendingRequest = new WuKongRequest(token, listener);
                            } else {
                                this.bridge.requestConfig(token, listener);
                            }
                            return;
                        } else {
                            this.bridge.requestConfig(token, listener);
                            return;
                        }
                    }
                    this.bridge.finishRequest(httpStatusCode, body, this.listener);
                    return;
            }
        } catch (Exception e) {
            // Any exception from parsing or from the follow-up calls ends the request with the
            // HTTP status, which is 200 at this point.
            this.bridge.log("CroWuKongBridge#handleConfig response parse failed:" + e);
            this.bridge.finishRequest(httpStatusCode, body, this.listener);
        }
    }
}
