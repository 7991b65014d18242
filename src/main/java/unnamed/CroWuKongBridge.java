/*
 * Routes bridge requests by type. RISK encrypts and posts a risk report, CONFIG posts a config
 * request whose reply ConfigResponseHandler handles, HEART answers success at once, and LOG and
 * RULE do nothing. Replies to the caller go through sendJsonResponse as a JSON object with code
 * and msg, and finishRequest also records an active status code. The retry counters and
 * pendingRequest are public mutable fields shared with every ConfigResponseHandler this bridge
 * creates, with no locking. A separate listener list receives the raw source string of each risk
 * report.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.security.ccrc.service.IWuKongBridge;
import com.autonavi.utils.device.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CroWuKongBridge implements IWuKongBridge {
    /**
     * Told of success when a config download completes. May be null.
     */
    public final ResultCallback resultCallback;

    /**
     * Counts re-requests after a non-success response code. ConfigResponseHandler allows one only
     * while this is below 1.
     */
    public int responseRetryCount = 0;
    /**
     * Counts download retries made by ConfigFetchCallback. It is reset to 0 before each new
     * download.
     */
    public int configRetryCount = 0;

    /**
     * Request parked on code 1006 when the stored md5 has not changed. retryPendingRequest sends
     * it again.
     */
    public WuKongRequest pendingRequest;

    public interface ResultCallback {
        void onResult(boolean success);
    }

    /**
     * Reads the cloud string ajx_cloud_nativeDepend, a JSON object whose nativeCROConfig field is
     * itself JSON text, and returns android.enableCRORetryOpt. A missing field or object yields
     * true, and so does any JSON parse error.
     */
    public boolean isRetryOptEnabled() {
        try {
            CloudConfigService cloudConfigService = (CloudConfigService)
                    ServiceLocator2.getService(CloudConfigService.class);
            String nativeDepend = cloudConfigService.getString("ajx_cloud_nativeDepend", "");
            JSONObject jsonObject = new JSONObject(nativeDepend);
            String nativeCROConfig = jsonObject.optString("nativeCROConfig");
            if (!TextUtils.isEmpty(nativeCROConfig)) {
                JSONObject cfgObject = new JSONObject(nativeCROConfig)
                        .optJSONObject("android");
                if (cfgObject != null) {
                    return cfgObject.optBoolean("enableCRORetryOpt", true);
                }
            }
            return true;
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
            return true;
        }
    }

    /**
     * Does nothing when no request is parked. Otherwise it sends the parked token and listener
     * through requestConfig and then empties the slot.
     */
    public void retryPendingRequest() {
        WuKongRequest pendingRequest = this.pendingRequest;
        if (pendingRequest != null) {
            requestConfig(pendingRequest.token, pendingRequest.listener);
            this.pendingRequest = null;
        }
    }

    public CroWuKongBridge(ResultCallback callback) {
        this.resultCallback = callback;
    }

    @Override
    public void request(Type type, String token, OnWuKongBridgeListener listener) {
        // A type without a case gets no response at all.
        switch (type) {
            case RISK:
                sendRiskReport(token, listener);
                break;
            case CONFIG:
                handleConfig(token, listener);
                break;
            case HEART:
                handleHeartbeat(token, listener);
                break;
            case LOG:
                handleLog(token, listener);
                break;
            case RULE:
                handleRule(token, listener);
                break;
            default:
                break;
        }
    }

    public final void handleLog(String token, OnWuKongBridgeListener listener) {
    }

    public final void handleRule(String token, OnWuKongBridgeListener listener) {
    }

    /**
     * Same as handleConfig; used by the retry paths.
     */
    public final void requestConfig(String token, OnWuKongBridgeListener listener) {
        handleConfig(token, listener);
    }

    /**
     * Status -1 (download retries used up) sets active code 6. Any other status, including an HTTP
     * error code, sets 5.
     */
    public final void finishRequest(int statusCode, String userMsg, OnWuKongBridgeListener listener) {
        sendJsonResponse(statusCode, userMsg, listener);
        if (statusCode == -1) {
            ActiveStatusManager.getInstance().setActiveCode(6);
        } else {
            ActiveStatusManager.getInstance().setActiveCode(5);
        }
    }

    /**
     * Ignores the token and always reports success.
     */
    public final void handleHeartbeat(String token, OnWuKongBridgeListener listener) {
        sendJsonResponse(200, "success", listener);
    }

    /**
     * Returns without calling the listener when the token is empty or there is no network
     * connection.
     */
    public final void handleConfig(String token, OnWuKongBridgeListener listener) {
        log("CroWuKongBridge#handleConfig currentThread:" + Thread.currentThread().getName());
        if (TextUtils.isEmpty(token)) {
            return;
        }
        ModuleProvider provider = ServiceLocator2.getService(ModuleProvider.class);
        boolean isConnected = NetworkUtil.isNetworkConnected(provider.getMapStateProvider().getContext());
        if (!isConnected) {
            log("CroWuKongBridge#网络未连接");
            return;
        }
        final String md5 = ConfigManager.getInstance().readConfig();
        // The md5 captured here lets the handler tell, on code 1006, whether the stored config
        // changed since the request was sent.
        ConfigResponseHandler responseHandler = new ConfigResponseHandler(this, listener, md5, token);
        RequestHelper.postData(ConfigManager.getInstance().readConfig(), token, responseHandler);
    }

    /**
     * Code 200 always gets msg "success" whatever msg holds, and the listener's success flag is
     * code == 200. E.g. (404, "x") produces {"code":404,"msg":"x"} with false.
     */
    public final void sendJsonResponse(int code, String msg, OnWuKongBridgeListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("msg", code == 200 ? "success" : msg);
        } catch (JSONException ignored) {
        }
        if (listener != null) {
            listener.onResponse(code == 200, jsonObject.toString());
        }
    }

    /**
     * Fills the report fields from the current CRO config, keeping the defaults below when it is
     * null, then encrypts the source and posts it. The listener gets the HTTP reply. On failure
     * the report goes to RiskReporter and its details go to extra params. Listeners added through
     * addListener get the unencrypted source right after the post is issued, without waiting for
     * the reply.
     */
    public final void sendRiskReport(final String source, final OnWuKongBridgeListener listener) {
        SequenceInfo sequenceInfo = CcrcManager.getInstance().getCroConfig();
        String serviceType = null;
        String sourceStr = null;
        String standardSourceStr = "";
        String scene = "";
        int orderType = 0;
        int sourceType = 1;
        int mode = 0;
        int errorCode = -1;
        log("CroWuKongBridge#source: " + sourceStr + ", serviceType: " +
                serviceType + "   sequenceInfo: " + sequenceInfo
                + ", currThread: " + Thread.currentThread());
        if (sequenceInfo != null) {
            sourceStr = sequenceInfo.source;
            standardSourceStr = sequenceInfo.standardSource;
            serviceType = sequenceInfo.serviceType + "";
            orderType = sequenceInfo.orderType;
            sourceType = sequenceInfo.sourceType;
            mode = sequenceInfo.mode;
            scene = sequenceInfo.scene;
            errorCode = sequenceInfo.errorCode;
            log("CroWuKongBridge#standardSource: " + standardSourceStr);
        }
        // If encryption throws, the unencrypted source is sent instead.
        String riskMsg = source;
        try {
            String riskInfo = CcrcManager.getInstance().getLocationInfo().toJsonAsrCall();
            riskMsg = RsaUtils.encrypt(riskMsg, riskInfo);
        } catch (Exception e) {
            log("CroWuKongBridge#encrypt risk body exception:" + e.getMessage());
        }
        // The anonymous callback below can only capture effectively final locals, hence these
        // copies.
        final String finalRiskMsg = riskMsg;
        final String finalSourceStr = sourceStr;
        final String finalServiceType = serviceType;
        final String finalStandardSourceStr = standardSourceStr;
        final int finalOrderType = orderType;
        final int finalSourceType = sourceType;
        final int finalMode = mode;
        final String finalScene = scene;
        final int finalErrorCode = errorCode;
        RequestHelper.sendRequest(finalRiskMsg, finalSourceStr, finalServiceType,
                finalStandardSourceStr, finalOrderType, finalSourceType, true,
                finalMode, finalScene, finalErrorCode, new ResponseCallback() {
                    @Override
                    public void onResult(int httpStatusCode, String body) {
                        log("CroWuKongBridge#sendAsrResult httpStatusCode:" +
                                httpStatusCode + ", responseText:" + body);
                        sendJsonResponse(httpStatusCode, body, listener);
                        // RiskReporter receives the original source, not the encrypted text.
                        if (!RequestHelper.isSuccessResponse(httpStatusCode, body)) {
                            RiskReporter.getInstance().report(source,
                                    finalSourceStr, finalServiceType, finalStandardSourceStr,
                                    finalOrderType, finalSourceType, true,
                                    finalMode, finalScene, finalErrorCode);
                            Map<String, String> params = new HashMap<>();
                            params.put("action", "cro_service_riskrep_res");
                            params.put("httpStatusCode", httpStatusCode + "");
                            params.put("responseText", body);
                            params.put("orderType", finalMode + "");
                            sendReport(params);
                        }
                    }
                });
        notifyListeners(source);
    }

    public final void log(String msg) {
        CcrcManager.getInstance().log(msg);
    }

    /**
     * Only stores the params as extra params in CcrcManager.
     */
    public final void sendReport(Map<String, String> params) {
        CcrcManager.getInstance().setExtraParams(params);
    }

    /**
     * Guarded by synchronizing on the list itself in add, remove and notify.
     */
    public final List<StringCallback2> listeners = new ArrayList<>();

    /**
     * Nulls and duplicates are ignored, so each listener is held at most once.
     */
    public void addListener(StringCallback2 listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            if (listeners.contains(listener)) return;
            listeners.add(listener);
        }
    }

    public void removeListener(StringCallback2 listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Calls listeners in registration order while holding the list lock. A null message is
     * dropped.
     */
    public void notifyListeners(String msg) {
        if (msg == null) return;
        synchronized (listeners) {
            for (StringCallback2 listener : listeners) {
                listener.onResult(msg);
            }
        }
    }
}
