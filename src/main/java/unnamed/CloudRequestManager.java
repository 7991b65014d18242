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

/**
 * Builds network requests from JSON descriptions and keeps each dispatched request in cache under
 * its caller id, so cancel and getCachedValue can find it.
 */
public class CloudRequestManager {
    public final ConcurrentHashMap<String, ApiRequestBuilder> cache;
    public static OnRequestOpListener opListener;
    public final Map<String, String> commonParams;
    public final AppContext config;

    /**
     * In JSON mode raw sending is always off and the gzip and "ent" flags are ignored. Empty
     * strings in "sign" are dropped, and a missing or empty array leaves the sign keys unchanged.
     */
    public static void parseAosSign(@NonNull ApiRequestBuilder apiRequestBuilder, @NonNull JSONObject jSONObject) {
        if (apiRequestBuilder.isJsonMode()) {
            apiRequestBuilder.setSendRaw(false);
        } else {
            apiRequestBuilder.setGzipEnabled(jSONObject.optBoolean("aos_params"));
            apiRequestBuilder.setSendRaw(jSONObject.optBoolean("ent"));
        }
        JSONArray jSONArray = jSONObject.optJSONArray("sign");
        if (!(jSONArray == null || jSONArray.length() <= 0)) {
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < jSONArray.length(); i++) {
                String optString = jSONArray.optString(i);
                if (!TextUtils.isEmpty(optString)) {
                    arrayList.add(optString);
                }
            }
            apiRequestBuilder.addSignKeys(arrayList);
        }
    }

    public CloudRequestManager(AppContext appContext, Map<String, String> map) {
        this.config = appContext;
        this.cache = new ConcurrentHashMap<>();
        this.commonParams = map;
    }

    public final ApiRequestBuilder parseRequest(String str, boolean z) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            // "isNew" and "isEp" default to true when absent.
            boolean optBoolean = jSONObject.optBoolean("isNew", true);
            ApiRequestBuilder apiRequestBuilder = new ApiRequestBuilder(this.config.getConfig(), this.commonParams, optBoolean);
            apiRequestBuilder.setUseCache(jSONObject.optBoolean("isEp", true));
            String optString = jSONObject.optString("url");
            // A per-path value from remote config takes precedence over the request's own
            // "relyPos"; in both cases only 1 turns location reporting on.
            int relyPos = getRelyPos(optString);
            if (relyPos >= 0) {
                apiRequestBuilder.setReportLocation(relyPos == 1);
            } else if (jSONObject.has("relyPos")) {
                try {
                    apiRequestBuilder.setReportLocation(jSONObject.optInt("relyPos") == 1);
                } catch (Exception e) {
                    Logger2.logStackTrace(e);
                }
            }
            applyDomainRule(apiRequestBuilder, optString);
            try {
                JSONObject optJSONObject = jSONObject.optJSONObject("data");
                if (optJSONObject != null) {
                    apiRequestBuilder.setSecretKey(optJSONObject.optString("uploadFiles"));
                }
            } catch (Exception e2) {
                Logger2.logStackTrace(e2);
            }
            // Method match is case-insensitive; anything but "post", including a missing method,
            // gives cache mode 0.
            if (TextUtils.equals(jSONObject.optString("method").toLowerCase(), "post")) {
                apiRequestBuilder.setCacheMode(1);
            } else {
                apiRequestBuilder.setCacheMode(0);
            }
            boolean z3 = false;
            JSONObject optJSONObject2 = jSONObject.optJSONObject("aosSign");
            if (optJSONObject2 != null) {
                parseAosSign(apiRequestBuilder, optJSONObject2);
                z3 = optJSONObject2.optBoolean("aosmd5", false);
            }
            JSONObject optJSONObject3 = jSONObject.optJSONObject("headers");
            if (optJSONObject3 != null) {
                // Each header is also added as a request parameter.
                apiRequestBuilder.setExtraParams(optJSONObject3);
                Iterator<String> keys = optJSONObject3.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    apiRequestBuilder.putParam(next, optJSONObject3.optString(next));
                }
            }
            // -1 and 0 mean "not given", so the builder keeps its own timeout and retry count.
            int optInt = jSONObject.optInt("timeout", -1);
            if (optInt != -1) {
                apiRequestBuilder.setTimeout(optInt);
            }
            int optInt2 = jSONObject.optInt("retry_times", 0);
            if (optInt2 != 0) {
                apiRequestBuilder.setRetryCount(optInt2);
            }
            // A mock request skips debug and parameter parsing and is flagged encrypted, which
            // makes sendRequest dispatch it even in raw mode.
            boolean z4 = optJSONObject2 != null && optJSONObject2.optBoolean("mock");
            // "bodytransfer" falls back to the caller's flag: false from sendRequest, true from
            // fetch and sendPostBytes.
            boolean optBoolean2 = jSONObject.optBoolean("bodytransfer", z);
            String optString2 = jSONObject.optString("body");
            apiRequestBuilder.setRequestBody(optString2);
            if (!z4) {
                apiRequestBuilder.setDebug(z3);
                apiRequestBuilder.parseParams(optBoolean2, optString2);
            }
            apiRequestBuilder.setEncrypted(z4);
            apiRequestBuilder.setExtraJson(jSONObject.optString("commonParams"));
            return apiRequestBuilder;
        } catch (JSONException e3) {
            if (this.config.getConfig().isAjxDebug()) {
                LogHelper.showErrorMsg(Log.getStackTraceString(e3), this.config.getContext());
            }
            return null;
        }
    }

    /**
     * Returns "" for an empty id, an unknown id, or an entry without a params string.
     */
    public String getCachedValue(@NonNull String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        ApiRequestBuilder apiRequestBuilder = this.cache.get(str);
        return (apiRequestBuilder == null || apiRequestBuilder.getParamsString() == null) ? "" : apiRequestBuilder.getParamsString();
    }

    public void sendRequest(String str, String str2, boolean z, ResultCallback6 resultCallback6) {
        // Calls with an empty id, empty JSON or no callback are ignored without notice.
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2) && resultCallback6 != null) {
            // Taken before parsing, so the recorded start time includes request build time.
            long currentTimeMillis = System.currentTimeMillis();
            ApiRequestBuilder parseRequest = parseRequest(str2, false);
            if (parseRequest == null) return;
            parseRequest.setAddDeviceParams(z);
            OnRequestOpListener onRequestOpListener = opListener;
            if (onRequestOpListener != null) {
                onRequestOpListener.onRequestWillBeSend(str, parseRequest.paramStore.getOriginalUrl(), parseRequest.paramStore.getMode() == 0 ? "GET" : "POST", parseRequest.getExtraParams(), parseRequest.getRequestBody(), "XHR");
            }
            // A raw-mode request that is not mocked is not dispatched here, and this method never
            // calls its callback.
            if (parseRequest.isEncrypted() || !parseRequest.sendRaw) {
                HttpRequest2 buildRequest = parseRequest.buildRequest(str);
                buildRequest.metrics.startTime = currentTimeMillis;
                ResponseHandler responseHandler = new ResponseHandler(System.currentTimeMillis(), this, str);
                responseHandler.setCallback(resultCallback6);
                // Stored before execution so cancel can find the request while it is in flight.
                this.cache.put(str, parseRequest);
                NetworkExecutor.getInstance().execute(buildRequest, responseHandler);
            }
        }
    }

    public void fetch(String str, String str2, ProgressListener4 progressListener4) {
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2) && progressListener4 != null) {
            ApiRequestBuilder parseRequest = parseRequest(str2, true);
            // Only JSON-mode requests are sent; all others are dropped silently.
            if (parseRequest != null && parseRequest.isJsonMode()) {
                ApiErrorListener apiErrorListener = new ApiErrorListener(System.currentTimeMillis(), this, str);
                apiErrorListener.setRequestHandle(progressListener4);
                HttpRequest2 buildJsonRequest = parseRequest.buildJsonRequest(str);
                this.cache.put(str, parseRequest);
                NetworkExecutor.getInstance().execute(buildJsonRequest, apiErrorListener);
            }
        }
    }

    /**
     * The entry is removed even when no built request is attached; only a built request is
     * cancelled on the executor.
     */
    public void cancel(@NonNull String str) {
        if (!TextUtils.isEmpty(str)) {
            ApiRequestBuilder remove = this.cache.remove(str);
            if (remove != null) {
                HttpRequest2 httpRequest = remove.request;
                if (httpRequest != null) {
                    NetworkExecutor.getInstance().cancel(httpRequest);
                }
            }
        }
    }

    /**
     * Returns the value stored under the URL's exact path in "PosUploadConfig", or -1 when the
     * config is empty, the section or path is missing, or parsing fails. Host and query do not
     * take part in the match.
     */
    public final int getRelyPos(String str) {
        try {
            String path = Uri.parse(str).getPath();
            String config = ServiceLocator2.getService(CloudConfigService.class).getString("ajx_cloud_nativeCloud", "");
            if (TextUtils.isEmpty(config)) {
                return -1;
            }
            JSONObject jSONObject = new JSONObject(config);
            JSONObject optJSONObject = jSONObject.optJSONObject("PosUploadConfig");
            if (optJSONObject == null) {
                return -1;
            }
            Iterator<String> keys = optJSONObject.keys();
            while (true) {
                if (!keys.hasNext()) {
                    return -1;
                }
                String next = keys.next();
                if (next.equals(path)) {
                    return optJSONObject.optInt(next);
                }
            }
        } catch (Exception e) {
            Logger2.logStackTrace(e);
            return -1;
        }
    }

    /**
     * Unlike sendRequest and fetch, the arguments are not checked here.
     */
    public void sendPostBytes(String str, String str2, byte[] bArr, ResultCallback6 resultCallback6) {
        ApiRequestBuilder parseRequest = parseRequest(str2, true);
        if (parseRequest == null) return;
        HttpRequest2 buildByteRequest = parseRequest.buildByteRequest(bArr, str);
        ResponseHandler responseHandler = new ResponseHandler(System.currentTimeMillis(), this, str);
        responseHandler.setCallback(resultCallback6);
        this.cache.put(str, parseRequest);
        NetworkExecutor.getInstance().execute(buildByteRequest, responseHandler);
    }

    /**
     * The literal string "null" and an empty URL are stored unchanged, with no host rewriting.
     */
    public void applyDomainRule(ApiRequestBuilder apiRequestBuilder, String str) {
        String str2 = "null";
        if (str2.equals(str) || TextUtils.isEmpty(str)) {
            apiRequestBuilder.setSessionToken(str);
            return;
        }
        Uri parse = Uri.parse(str);
        String host = parse.getHost();
        // Hosts containing "ridehail.example" are resolved first, and the rule lookup below uses
        // the resolved URL.
        if (host != null && host.contains("ridehail.example")) {
            str = HostConfig.resolveHost(str);
            parse = Uri.parse(str);
        }
        String path = parse.getPath();
        int indexOf = str.indexOf(path);
        String substring = str.substring(0, indexOf);
        String uri2 = null;
        // The domain-rule endpoint itself is not rewritten; it only gets the default host.
        if (path != null && !path.contains("/api/v1/wukong/lookup/domain/getApiServiceDomainRule")) {
            uri2 = ServiceLocator2.getService(ErrorTracker.class).getDomainForPath(substring, path);
        } else {
            apiRequestBuilder.setApiHost(ServiceLocator2.getService(ErrorTracker.class).getHostForIp(substring));
        }
        // Replace the URL's base with the one given by the domain rule, if any
        if (!str2.equals(uri2) && !TextUtils.isEmpty(uri2)) {
            str = uri2 + str.substring(indexOf);
            apiRequestBuilder.setApiHost(ServiceLocator2.getService(ErrorTracker.class).getHostByKey(substring));
        }
        apiRequestBuilder.setSessionToken(str);
    }
}
