/*
 * Turns a JSON request description into an ApiRequestBuilder, dispatches it through the shared
 * NetworkExecutor, and keeps the builder in a map keyed by request id so cancel and getCachedValue
 * can find it later. parseRequest is the common front end of sendRequest, fetch and sendPostBytes.
 * It reads method, headers, timeout, retries and signing options, takes location reporting from
 * remote config, and rewrites the URL through ErrorTracker domain rules. Each send path builds its
 * own kind of HttpRequest2 and pairs it with a handler that receives this manager and the request
 * id.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.autonavi.minimap.ajx3.inspect.OnRequestOpListener;
import com.autonavi.minimap.ajx3.util.LogHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudRequestManager {
    /**
     * Builders stored by request id at dispatch time; getCachedValue reads them and cancel removes
     * them one id at a time.
     */
    public final ConcurrentHashMap<String, ApiRequestBuilder> cache;
    /**
     * Optional inspector hook shared by all instances; sendRequest notifies it before dispatching
     * when it is set.
     */
    public static OnRequestOpListener opListener;
    public final Map<String, String> commonParams;
    public final AppContext config;

    /**
     * Copies signing options into the builder. In JSON mode raw sending is forced off and
     * aos_params and ent are ignored; otherwise aos_params toggles gzip and ent toggles raw
     * sending. Non-empty entries of the sign array are added as sign keys in order, and a missing
     * or empty array adds nothing.
     */
    public static void parseAosSign(@NonNull ApiRequestBuilder apiRequestBuilder, @NonNull JSONObject aosSign) {
        if (apiRequestBuilder.isJsonMode()) {
            apiRequestBuilder.setSendRaw(false);
        } else {
            apiRequestBuilder.setGzipEnabled(aosSign.optBoolean("aos_params"));
            apiRequestBuilder.setSendRaw(aosSign.optBoolean("ent"));
        }
        JSONArray signArray = aosSign.optJSONArray("sign");
        if (!(signArray == null || signArray.length() <= 0)) {
            ArrayList signKeys = new ArrayList();
            for (int i = 0; i < signArray.length(); i++) {
                String signKey = signArray.optString(i);
                if (!TextUtils.isEmpty(signKey)) {
                    signKeys.add(signKey);
                }
            }
            apiRequestBuilder.addSignKeys(signKeys);
        }
    }

    public CloudRequestManager(AppContext appContext, Map<String, String> commonParamMap) {
        this.config = appContext;
        this.cache = new ConcurrentHashMap<>();
        this.commonParams = commonParamMap;
    }

    /**
     * Builds a request builder from the JSON string and returns null when the string is not valid
     * JSON, first showing the stack trace in AJX debug mode. defaultBodyTransfer is used only when
     * the JSON has no bodytransfer key.
     */
    public final ApiRequestBuilder parseRequest(String requestJson, boolean defaultBodyTransfer) {
        try {
            JSONObject requestObject = new JSONObject(requestJson);
            // A missing isNew or isEp defaults to true.
            boolean isNew = requestObject.optBoolean("isNew", true);
            ApiRequestBuilder apiRequestBuilder = new ApiRequestBuilder(this.config.getConfig(), this.commonParams, isNew);
            apiRequestBuilder.setUseCache(requestObject.optBoolean("isEp", true));
            String url = requestObject.optString("url");
            // Remote config takes precedence over the request's own relyPos. A config hit of 1
            // turns location reporting on and any other non-negative value turns it off; only a
            // negative result lets relyPos decide. Example: if the config maps the path to 0 while
            // the JSON says relyPos 1, reporting stays off.
            int relyPos = getRelyPos(url);
            if (relyPos >= 0) {
                apiRequestBuilder.setReportLocation(relyPos == 1);
            } else if (requestObject.has("relyPos")) {
                try {
                    apiRequestBuilder.setReportLocation(requestObject.optInt("relyPos") == 1);
                } catch (Exception e) {
                    Logger2.logStackTrace(e);
                }
            }
            // The rewritten URL ends up stored on the builder through setSessionToken.
            applyDomainRule(apiRequestBuilder, url);
            try {
                JSONObject data = requestObject.optJSONObject("data");
                if (data != null) {
                    apiRequestBuilder.setSecretKey(data.optString("uploadFiles"));
                }
            } catch (Exception e) {
                Logger2.logStackTrace(e);
            }
            // The comparison ignores case. POST selects cache mode 1; anything else, including a
            // missing method, selects 0.
            if (TextUtils.equals(requestObject.optString("method").toLowerCase(), "post")) {
                apiRequestBuilder.setCacheMode(1);
            } else {
                apiRequestBuilder.setCacheMode(0);
            }
            boolean debug = false;
            JSONObject aosSign = requestObject.optJSONObject("aosSign");
            if (aosSign != null) {
                parseAosSign(apiRequestBuilder, aosSign);
                // aosmd5 becomes the debug flag, but it is only applied to non-mock requests
                // further down.
                debug = aosSign.optBoolean("aosmd5", false);
            }
            JSONObject headers = requestObject.optJSONObject("headers");
            if (headers != null) {
                // The headers object is kept whole, and each header is also copied in as a string
                // parameter.
                apiRequestBuilder.setExtraParams(headers);
                Iterator<String> keys = headers.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    apiRequestBuilder.putParam(key, headers.optString(key));
                }
            }
            // The values -1 and 0 mean "not set", so an explicit timeout of -1 or retry_times of 0
            // leaves the builder's defaults in place.
            int timeout = requestObject.optInt("timeout", -1);
            if (timeout != -1) {
                apiRequestBuilder.setTimeout(timeout);
            }
            int retryCount = requestObject.optInt("retry_times", 0);
            if (retryCount != 0) {
                apiRequestBuilder.setRetryCount(retryCount);
            }
            // Mock needs an aosSign object. A mock request skips debug and parameter parsing and
            // is flagged encrypted, which makes sendRequest dispatch it even when raw sending is
            // on.
            boolean isMock = aosSign != null && aosSign.optBoolean("mock");
            boolean bodyTransfer = requestObject.optBoolean("bodytransfer", defaultBodyTransfer);
            String body = requestObject.optString("body");
            apiRequestBuilder.setRequestBody(body);
            if (!isMock) {
                apiRequestBuilder.setDebug(debug);
                apiRequestBuilder.parseParams(bodyTransfer, body);
            }
            apiRequestBuilder.setEncrypted(isMock);
            apiRequestBuilder.setExtraJson(requestObject.optString("commonParams"));
            return apiRequestBuilder;
        } catch (JSONException e) {
            if (this.config.getConfig().isAjxDebug()) {
                LogHelper.showErrorMsg(Log.getStackTraceString(e), this.config.getContext());
            }
            return null;
        }
    }

    /**
     * Returns the parameter string of a dispatched request. It returns an empty string when the id
     * is empty, when the id was never dispatched or has been cancelled, or when the builder has no
     * parameter string.
     */
    public String getCachedValue(@NonNull String requestId) {
        if (TextUtils.isEmpty(requestId)) {
            return "";
        }
        ApiRequestBuilder apiRequestBuilder = this.cache.get(requestId);
        return (apiRequestBuilder == null || apiRequestBuilder.getParamsString() == null) ? "" : apiRequestBuilder.getParamsString();
    }

    /**
     * Does nothing when the id, JSON or callback is empty or null, or when parsing fails. The
     * inspector is notified for every parsed request. The request is executed and cached only when
     * it is encrypted (mock) or not in raw-send mode.
     */
    public void sendRequest(String requestId, String requestJson, boolean addDeviceParams, ResultCallback6 callback) {
        if (!TextUtils.isEmpty(requestId) && !TextUtils.isEmpty(requestJson) && callback != null) {
            // This timestamp is taken before parsing, so the metrics start time includes parsing
            // and domain-rule work; the handler gets a later timestamp of its own.
            long startTime = System.currentTimeMillis();
            ApiRequestBuilder requestBuilder = parseRequest(requestJson, false);
            if (requestBuilder == null) return;
            requestBuilder.setAddDeviceParams(addDeviceParams);
            OnRequestOpListener onRequestOpListener = opListener;
            if (onRequestOpListener != null) {
                // Mode 0 is reported as GET and any other mode as POST.
                onRequestOpListener.onRequestWillBeSend(requestId, requestBuilder.paramStore.getOriginalUrl(), requestBuilder.paramStore.getMode() == 0 ? "GET" : "POST", requestBuilder.getExtraParams(), requestBuilder.getRequestBody(), "XHR");
            }
            if (requestBuilder.isEncrypted() || !requestBuilder.sendRaw) {
                HttpRequest2 httpRequest = requestBuilder.buildRequest(requestId);
                httpRequest.metrics.startTime = startTime;
                ResponseHandler responseHandler = new ResponseHandler(System.currentTimeMillis(), this, requestId);
                responseHandler.setCallback(callback);
                // The builder is cached before execute, so cancel can reach the request once
                // execution begins.
                this.cache.put(requestId, requestBuilder);
                NetworkExecutor.getInstance().execute(httpRequest, responseHandler);
            }
        }
    }

    /**
     * JSON-mode variant where bodytransfer defaults to true. A builder that is not in JSON mode is
     * dropped without notifying the listener.
     */
    public void fetch(String requestId, String requestJson, ProgressListener4 listener) {
        if (!TextUtils.isEmpty(requestId) && !TextUtils.isEmpty(requestJson) && listener != null) {
            ApiRequestBuilder requestBuilder = parseRequest(requestJson, true);
            if (requestBuilder != null && requestBuilder.isJsonMode()) {
                ApiErrorListener apiErrorListener = new ApiErrorListener(System.currentTimeMillis(), this, requestId);
                apiErrorListener.setRequestHandle(listener);
                HttpRequest2 httpRequest = requestBuilder.buildJsonRequest(requestId);
                this.cache.put(requestId, requestBuilder);
                NetworkExecutor.getInstance().execute(httpRequest, apiErrorListener);
            }
        }
    }

    /**
     * The builder is removed first, so a repeated cancel does nothing. Its HttpRequest2 is
     * cancelled only if one was built.
     */
    public void cancel(@NonNull String requestId) {
        if (!TextUtils.isEmpty(requestId)) {
            ApiRequestBuilder requestBuilder = this.cache.remove(requestId);
            if (requestBuilder != null) {
                HttpRequest2 httpRequest = requestBuilder.request;
                if (httpRequest != null) {
                    NetworkExecutor.getInstance().cancel(httpRequest);
                }
            }
        }
    }

    /**
     * Looks up the URL path in the PosUploadConfig object of the ajx_cloud_nativeCloud config and
     * needs an exact match; for example, path /a/b matches key "/a/b" but not "/a/b/". Returns the
     * mapped int, which is 0 if that value is not numeric. Returns -1 when the config is empty,
     * lacks the object, has no matching key, or throws while parsing.
     */
    public final int getRelyPos(String url) {
        try {
            String path = Uri.parse(url).getPath();
            String config = ServiceLocator2.getService(CloudConfigService.class).getString("ajx_cloud_nativeCloud", "");
            if (TextUtils.isEmpty(config)) {
                return -1;
            }
            JSONObject configJson = new JSONObject(config);
            JSONObject posUploadConfig = configJson.optJSONObject("PosUploadConfig");
            if (posUploadConfig == null) {
                return -1;
            }
            Iterator<String> keys = posUploadConfig.keys();
            while (true) {
                if (!keys.hasNext()) {
                    return -1;
                }
                String configPath = keys.next();
                if (configPath.equals(path)) {
                    return posUploadConfig.optInt(configPath);
                }
            }
        } catch (Exception e) {
            Logger2.logStackTrace(e);
            return -1;
        }
    }

    /**
     * Sends a byte body, with bodytransfer defaulting to true. Unlike sendRequest, it does not
     * check its arguments, set device params or notify the inspector.
     */
    public void sendPostBytes(String requestId, String requestJson, byte[] body, ResultCallback6 callback) {
        ApiRequestBuilder requestBuilder = parseRequest(requestJson, true);
        if (requestBuilder == null) return;
        HttpRequest2 httpRequest = requestBuilder.buildByteRequest(body, requestId);
        ResponseHandler responseHandler = new ResponseHandler(System.currentTimeMillis(), this, requestId);
        responseHandler.setCallback(callback);
        this.cache.put(requestId, requestBuilder);
        NetworkExecutor.getInstance().execute(httpRequest, responseHandler);
    }

    public void applyDomainRule(ApiRequestBuilder apiRequestBuilder, String url) {
        String nullLiteral = "null";
        if (nullLiteral.equals(url) || TextUtils.isEmpty(url)) {
            apiRequestBuilder.setSessionToken(url);
            return;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host != null && host.contains("ridehail.example")) {
            url = HostConfig.resolveHost(url);
            uri = Uri.parse(url);
        }
        String path = uri.getPath();
        // indexOf finds the first occurrence of the path text, and everything before it is treated
        // as the base.
        int pathIndex = url.indexOf(path);
        String baseUrl = url.substring(0, pathIndex);
        String ruleBaseUrl = null;
        if (path != null && !path.contains("/api/v1/wukong/lookup/domain/getApiServiceDomainRule")) {
            ruleBaseUrl = ServiceLocator2.getService(ErrorTracker.class).getDomainForPath(baseUrl, path);
        } else {
            apiRequestBuilder.setApiHost(ServiceLocator2.getService(ErrorTracker.class).getHostForIp(baseUrl));
        }
        // Replace the URL's base with the one given by the domain rule, if any
        if (!nullLiteral.equals(ruleBaseUrl) && !TextUtils.isEmpty(ruleBaseUrl)) {
            url = ruleBaseUrl + url.substring(pathIndex);
            // The API host is looked up from the original base, not the replacement.
            apiRequestBuilder.setApiHost(ServiceLocator2.getService(ErrorTracker.class).getHostByKey(baseUrl));
        }
        apiRequestBuilder.setSessionToken(url);
    }
}
