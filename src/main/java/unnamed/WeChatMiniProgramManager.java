/*
 * Process-wide singleton that sends WeChat Open SDK requests through the inherited api and routes
 * the responses back. sendRequest stores sendCallback, and launchMiniProgram stores launchCallback
 * once its checks pass. handleResp then picks the stored callback by response type. Each stored
 * callback is replaced by the next request of its kind, so when requests overlap only the latest
 * callback hears a response.
 */
package unnamed;

import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

public final class WeChatMiniProgramManager extends WxBaseActivityHandler {
    public ResultCallback7 launchCallback;
    public ResultCallback7 sendCallback;

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, and class
     * initialisation makes that creation thread-safe.
     */
    public static final class SingletonHolder {
        public static final WeChatMiniProgramManager instance = new WeChatMiniProgramManager();
    }

    public WeChatMiniProgramManager() {
    }

    public static WeChatMiniProgramManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Ignores any other response type, and skips responses whose matching callback is null.
     */
    @Override
    public void handleResp(BaseResp resp) {
        // 2: send message response, 19: launch mini program response
        if (resp.getType() == 2) {
            int errCode = resp.errCode;
            String errStr = resp.errStr;
            ResultCallback7 callback = this.sendCallback;
            if (callback != null) {
                callback.onResult(errCode, errStr, resp.transaction);
            }
        } else if (resp.getType() == 19) {
            int errCode2 = resp.errCode;
            String errStr2 = resp.errStr;
            // Uses an empty extMsg when a type-19 response is not a WXLaunchMiniProgram.Resp.
            String extMsg = resp instanceof WXLaunchMiniProgram.Resp ? ((WXLaunchMiniProgram.Resp) resp).extMsg : "";
            ResultCallback7 callback2 = this.launchCallback;
            if (callback2 != null) {
                callback2.onResult(errCode2, errStr2, extMsg);
            }
        }
    }

    /**
     * Failures call back immediately: -1 with no api, -100 when WeChat is missing, -1 for an empty
     * username, and -5 when the supported API is below 620757000. A successful launch reports
     * later through handleResp. The callback must be non-null.
     */
    public void launchMiniProgram(String username, String path, int miniProgramType, ResultCallback7 callback) {
        if (api == null) {
            callback.onResult(-1, "init failed", "");
            return;
        }
        if (!api.isWXAppInstalled()) {
            // The message reads "WeChat not installed".
            callback.onResult(-100, "微信未安装", "");
            return;
        }
        int supportedApi = api.getWXAppSupportAPI();
        if (supportedApi >= 620757000) {
            if (TextUtils.isEmpty(username)) {
                callback.onResult(-1, "userName not null", "");
                return;
            }
            // Stored only after the checks pass, so a rejected launch keeps the previous callback.
            launchCallback = callback;
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = username;
            if (!TextUtils.isEmpty(path)) {
                req.path = path;
            }
            req.miniprogramType = miniProgramType;
            api.sendReq(req);
            return;
        }
        callback.onResult(-5, "not support", "");
    }

    /**
     * Stores the callback before the api null check, so even a failed call replaces the earlier
     * one. The returned boolean covers only dispatch; the real result arrives as a type-2 response
     * carrying the transaction.
     */
    public final boolean sendRequest(BaseReq request, ResultCallback7 callback) {
        sendCallback = callback;
        if (api == null) {
            callback.onResult(-1, "init failed", "");
            return false;
        }
        return api.sendReq(request);
    }

    /**
     * Public alias that only delegates to sendRequest.
     */
    public boolean sendReq(BaseReq request, ResultCallback7 callback) {
        return sendRequest(request, callback);
    }
}
