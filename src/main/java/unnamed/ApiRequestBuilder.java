/*
 * Assembles signed HTTP requests for an API. Callers put URL parameters, a body and options into
 * the SignedUrlBuilder held in paramStore, then call buildRequest, buildJsonRequest or
 * buildByteRequest. The JSON and byte builders first run addDeviceInfo, which writes device,
 * channel, location and network fields into the header parameters. They then run
 * fillRequestParams, which adds timestamp, session, token and request-id fields as extra
 * parameters and signs them. In JSON mode the header parameters are serialized into the body under
 * "commonParams"; otherwise they travel as query parameters.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequestBuilder {

    /**
     * Holds the query, header and extra parameters and the URL; the build methods read from it, so
     * parameters must be added before building.
     */
    public SignedUrlBuilder paramStore;
    /**
     * Milliseconds; setTimeout converts small values from seconds.
     */
    public int timeout = 10000;
    /**
     * Stored by reference from the constructor and copied into the header parameters on each
     * addDeviceInfo call, before the fixed device keys, so those keys win on a name clash.
     */
    public final Map<String, String> commonParams;
    public int retryCount = 0;
    public AppParams appInfo;
    public boolean jsonMode;
    public boolean useCache = true;

    public boolean addDeviceParams = true;
    /**
     * Grows through addSignKeys; duplicates are kept and the list is passed unchanged to the
     * signature.
     */
    public List<String> signKeys = new ArrayList<>();
    /**
     * When false, addDeviceInfo omits "dif" and getLocationParam omits "illegalPos"; "diffrom" is
     * still written.
     */
    public boolean reportLocation = true;
    /**
     * Only read back by getExtraParams; it is separate from the extra-parameter map inside
     * paramStore.
     */
    public JSONObject extraParams;
    /**
     * Overwritten by each build method that creates a request, so it refers to the most recently
     * built one.
     */
    public HttpRequest2 request;
    public String apiHost;
    /**
     * JSON object text whose fields are copied into the header parameters by the JSON and byte
     * builders; a parse error is logged and the remaining fields are skipped.
     */
    public String extraJson;
    public String requestBody;
    public boolean sendRaw;
    public String secretKey;
    public boolean encrypted;
    /**
     * Set by parseParams to its shouldSign flag; when true, buildBody also copies the query
     * parameters into the top level of the JSON body.
     */
    public boolean includeCommonParams;

    /**
     * paramStore is created with the same app parameters and jsonMode flag, so the two agree for
     * the builder's lifetime.
     */
    public ApiRequestBuilder(@NonNull AppParams appParams, Map<String, String> commonParamMap, boolean jsonMode) {
        this.appInfo = appParams;
        this.jsonMode = jsonMode;
        this.paramStore = new SignedUrlBuilder(appParams, jsonMode);
        this.commonParams = commonParamMap;
    }

    /**
     * Read from the shared-preferences store with an empty default; addDeviceInfo only sends it
     * when non-empty.
     */
    public static String getBizVersionCode() {
        return ServiceLocator2.getService(PreferenceProvider.class)
                .get(StorageType.SharedPreferences.toString())
                .getString("bizVersionCode", "");
    }

    /**
     * With shouldSign true, the string is split into query parameters; with false, the whole
     * string becomes paramStore's sign key via setBizId. Empty input changes nothing, not even
     * includeCommonParams.
     */
    public void parseParams(boolean shouldSign, String paramString) {
        if (TextUtils.isEmpty(paramString)) { return; }
        this.includeCommonParams = shouldSign;
        paramStore.setUseSignParams(shouldSign);
        if (shouldSign) {
            // Query-string form: "a=1&b=x%20y" gives a="1" and b="x y" after Uri.decode. "c" and
            // "c=" both split to one element and give c="". A pair such as "a=b=c" splits into
            // three parts and is dropped.
            if (paramString.contains("?") || paramString.contains("&")) {
                String[] board = paramString.split("&");
                for (String pair : board) {
                    String[] split = pair.split("=");
                    if (split.length == 2) {
                        putQueryParam(split[0], Uri.decode(split[1]));
                    }
                    if (split.length != 1) { continue; }
                    putQueryParam(split[0], "");
                }
            } else {
                JSONObject paramsJson;
                try {
                    // A single "k=v" without '&' or '?' is stored without decoding. If the split
                    // has neither one nor two parts, the text falls through to JSON parsing.
                    if (paramString.contains("=")) {
                        String[] split = paramString.split("=");
                        if (split.length == 2) {
                            putQueryParam(split[0], split[1]);
                            return;
                        }
                        if (split.length == 1) {
                            putQueryParam(split[0], "");
                            return;
                        }
                    }
                    // Any other text must be a JSON object; a parse failure returns silently with
                    // no parameters added.
                    paramsJson = new JSONObject(paramString);
                }
                catch (JSONException ignoredException) { return; }
                Iterator<String> keys = paramsJson.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Empty keys are skipped; each value is stored in its string form via
                    // optString.
                    if (TextUtils.isEmpty(key)) continue;
                    putQueryParam(key, paramsJson.optString(key));
                }
            }
        } else {
            setBizId(paramString);
        }
    }

    /**
     * Returns the cached battery capacity as text when the map-state config enables it, otherwise
     * an empty string; fillRequestParams sends it as "eq".
     */
    public final String getDeviceFlag(Context context) {
        return ServiceLocator2.getService(ModuleProvider.class).getMapStateProvider()
                .getConfig().isBatteryCapacityEnabled()
                        ? String.valueOf(DeviceUtils.getBatteryCapacityCached(context))
                        : "";
    }

    /**
     * Writes "diffrom", and "illegalPos" if reportLocation is set, into the given map. Returns 32
     * hex digits: longitude then latitude, each an int of micro-degrees zero-padded to 16 digits.
     */
    public final String getLocationParam(Map<String, String> params) {
        LocationService locationService = ServiceLocator2.getService(LocationService.class);
        Location location = locationService.getLastLocation(false);
        if (location != null) {
            // The raw last location is passed through the location service's conversion before
            // use.
            location = locationService.convertToAmap(location);
        }
        int longitude = 0, latitude = 0;
        if (location != null) {
            // Rounding mode 4 is BigDecimal.ROUND_HALF_UP, so each coordinate is rounded to 6
            // decimals before being scaled by one million and truncated to int.
            double longitudeDouble = new BigDecimal(location.getLongitude())
                    .setScale(6, 4).doubleValue();
            double latitudeDouble  = new BigDecimal(location.getLatitude())
                    .setScale(6, 4).doubleValue();
            // Example: longitude 1.5 becomes 1500000, hex 16E360, giving "000000000016E360". A
            // negative int is printed as its unsigned 32-bit value, so -1 gives
            // "00000000FFFFFFFF". With no location, both halves are all zeros.
            longitude = (int)(longitudeDouble * 1000000.0d);
            latitude  = (int)(latitudeDouble * 1000000.0d);

            if (reportLocation) {
                // Unlike the encoded value, this pair is latitude first and keeps full double
                // precision.
                params.put("illegalPos", location.getLatitude() + "," + location.getLongitude());
            }
            params.put("diffrom", "locationSDK");
        } else {
            params.put("diffrom", "deviceInfo");
        }

        // encode longitude, latitude as hex values.
        return String.format("%016X", longitude) + String.format("%016X", latitude);
    }

    /**
     * Delegates to paramStore.buildSign with appInfo added. fillRequestParams supplies the current
     * extra parameters as JSON, the header map, the body and the original URL.
     */
    public String sign(List<String> signKey, JSONObject params, Map<String, String> common,
                                String body, String url) {
        return paramStore.buildSign(appInfo, signKey, params, common, body, url);
    }

    public void setRequestBody(String body) { this.requestBody = body; }
    /**
     * Forwards the flag to paramStore.setAddCommonParams; this class does not read it itself.
     */
    public void setGzipEnabled(boolean enable) { paramStore.setAddCommonParams(enable); }
    /**
     * The mode is stored in paramStore; buildRequest builds a GET request when it is 0.
     */
    public void setCacheMode(int mode) { paramStore.setMode(mode); }
    public void setExtraParams(JSONObject extraParams) { this.extraParams = extraParams; }
    /**
     * Values above 100 are taken as milliseconds and the rest as seconds: 5000 stays 5000, 30
     * becomes 30000, and 100 becomes 100000. Zero and negatives are multiplied too.
     */
    public void setTimeout(int timeout) { if (timeout > 100) {
        this.timeout = timeout; } else { this.timeout = timeout * 1000; }}

    /**
     * Adds timestamp, SDK, session, request-id, token and device fields as extra parameters
     * through putParam, not into params; params is only passed to the signature as its common map.
     * The signature is computed last, so fields added before it are covered and anything added
     * afterwards is not.
     */
    public final void fillRequestParams(Map<String, String> params, String body, String csid) {

        if (TextUtils.equals(this.appInfo.getTerminalId(), "3001")) {
            putParam("_yy_domain", "400");
        }
        putParam("_yy_ts", "" + System.currentTimeMillis());
        putParam("_yy_sdk", this.appInfo.getParam("sdkVersion"));

        String sessionId = ServiceLocator2.getService(AccountSessionManager.class)
                .getSessionId();
        boolean toRemoveToken = false;
        // A body of two characters or fewer, such as "{}", is not parsed. In a JSON body,
        // forceOneApp "1" replaces the session id with the app's "eid" parameter, and
        // forceRemoveToken "1" suppresses "_yy_tk". A body that is not JSON is logged and ignored.
        if (body != null && body.length() > 2) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                if (TextUtils.equals(jsonObject.optString("forceOneApp", "0"), "1")) {
                    sessionId = this.appInfo.getParam("eid");
                }
                toRemoveToken = TextUtils.equals(jsonObject.optString("forceRemoveToken"), "1");
            } catch (Exception e) {
                Logger2.logStackTrace(e);
            }
        }
        putParam("_yy_eid", sessionId);

        // retain caller csid else use a generated one
        if (TextUtils.isEmpty(csid) || !csid.contains("-")) {
            // A csid without '-', such as "abc", is replaced by a random UUID string, while a
            // hyphenated caller value is kept as given.
            csid = UUID.randomUUID().toString();
        }
        putParam("_yy_csid", csid);

        // The token is sent only when the body did not ask to remove it and addDeviceParams is
        // true.
        if (!toRemoveToken && addDeviceParams) {
            putParam("_yy_tk", appInfo.getOrDefault("token", ""));
        }
        putParam("isfore", this.appInfo.getOrDefault("isAppInForeground", "0"));
        Application application = ServiceLocator2.getService(ModuleProvider.class)
                .getMapStateProvider().getApplication();
        putParam("network", NetworkUtils.getNetworkType(application));
        putParam("gps_num", String.valueOf(ServiceLocator2.getService(LocationService.class)
                .getGpsSatelliteCount()));
        putParam("eq", getDeviceFlag(application));

        String adCode = ServiceLocator2.getService(LocationService.class).getAdCode();
        // The adcode fields here and below are sent only when non-empty.
        if (!TextUtils.isEmpty(adCode)) {
            putParam("_yy_adcode", adCode);
        }

        String userAdCode = (String)appInfo.getOrDefault("userAdCode", "");
        if (!TextUtils.isEmpty(userAdCode)) {
            putParam("_yy_u_adcode", userAdCode);
        }

        // diu
        putParam("_yy_diu", ServiceLocator2.getService(DeviceIdProvider.class)
                .getDeviceId());
        // sign
        putParam("encrypt", "1");
        putParam("encrypt_level", "1");
        // getParamsJson is evaluated before this putParam runs, so "_yy_sign" is not part of its
        // own input.
        putParam("_yy_sign", sign(signKeys, getParamsJson(), params, body, paramStore.getOriginalUrl()));
    }

    /**
     * Its argument is passed to fillRequestParams as the csid, while the requestBody field
     * supplies the body content.
     */
    public HttpRequest2 buildJsonRequest(String body) {
        String bodyText = requestBody;
        String extraHeaderJson = extraJson;
        if (jsonMode) {
            Map<String, String> staticParams = paramStore.getExtraParams();
            // Content-Type is added as an extra parameter only when paramStore has no lowercase
            // "content-type" entry.
            if (staticParams == null || TextUtils.isEmpty(staticParams.get("content-type"))) {
                putParam("Content-Type", "application/json");
            }
            addDeviceInfo();
            // Called for its effect on paramStore before the header map is read; the URL it
            // returns is not used here.
            paramStore.signUrl();
            Map<String, String> header = paramStore.getHeaderParams();
            if (!TextUtils.isEmpty(extraHeaderJson)) {
                try {
                    JSONObject json = new JSONObject(extraHeaderJson);
                    Iterator<String> keys = json.keys();
                    while (keys.hasNext()) {
                        String fieldKey = keys.next();
                        header.put(fieldKey, json.optString(fieldKey));
                    }
                } catch (JSONException e) {
                    Logger2.logStackTrace(e);
                }
            }
            // This writes extra parameters and the signature; the header map is copied into a JSON
            // object afterwards.
            fillRequestParams(paramStore.getHeaderParams(), requestBody, body);
            JSONObject jsonObject = new JSONObject();
            try {
                for (Map.Entry entry : header.entrySet()) {
                    jsonObject.put((String) entry.getKey(), (String) entry.getValue());
                }
            } catch (JSONException e) {
                Logger2.logStackTrace(e);
            }
            JSONObject bodyObject = new JSONObject();
            try {
                if (!TextUtils.isEmpty(bodyText)) {
                    bodyObject = new JSONObject(bodyText);
                }
            } catch (JSONException e) {
                Logger2.logStackTrace(e);
            }
            try {
                // The header snapshot is stored under "commonParams" in the caller's body object;
                // an empty or unparseable body yields a body holding only that key.
                bodyObject.put("commonParams", jsonObject);
                bodyText = bodyObject.toString();
            } catch (JSONException e) {
                Logger2.logStackTrace(e);
            }
            request = new JsonRequest();
            if (!TextUtils.isEmpty(bodyText)) {
                try {
                    ((BinaryRequest) request).setBody(bodyText.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    Logger2.logStackTrace(e);
                }
            }
            // Added after the header snapshot, so "output" is absent from the body's commonParams
            // and only reaches the final signUrl call.
            paramStore.getHeaderParams().put("output", "bin");
            request.setUrl(paramStore.signUrl());
        }
        // Extra parameters, including Content-Type and the _yy_ fields, are copied onto the
        // request after its body is set.
        Map<String, String> extraParamMap = paramStore.getExtraParams();
        if (extraParamMap != null) {
            for (Map.Entry entry : extraParamMap.entrySet()) {
                request.addParam((String) entry.getKey(), (String) entry.getValue());
            }
        }
        int timeoutMillis = timeout;
        request.setTimeout(timeoutMillis);
        int retryTimes = retryCount;
        request.setRetryCount(retryTimes);
        request.setHost(apiHost);
        return request;
    }

    public JSONObject getExtraParams() {return this.extraParams;}
    /**
     * Kept locally and forwarded to paramStore.setReturnRaw.
     */
    public void setSendRaw(boolean sendRaw) { this.sendRaw = sendRaw;
        paramStore.setReturnRaw(sendRaw); }
    public boolean isEncrypted() { return encrypted; }
    /**
     * putParam values go into paramStore's extra-parameter map, which the build methods copy onto
     * the request and getParamsJson signs.
     */
    public void putParam(String key, String value) { paramStore.addExtraParam(key, value); }

    /**
     * Produces the JSON-mode body. The header parameters, after addDeviceInfo, extraJson and
     * fillRequestParams have run, go under "commonParams" inside the caller's JSON body. The csid
     * is passed through to fillRequestParams.
     */
    public final String buildBody(String csid) {
        String requestBody = this.requestBody;
        addDeviceInfo();
        paramStore.signUrl();
        Map<String, String> headerParams = paramStore.getHeaderParams();
        try {
            if (!TextUtils.isEmpty(extraJson)) {
                JSONObject extraJsonObject = new JSONObject(extraJson);
                Iterator<String> keys = extraJsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    headerParams.put(key, extraJsonObject.optString(key));
                }
            }
        }
        catch (JSONException e) {
            Logger2.logStackTrace(e);
        }

        // The header map is copied to JSON only after this call, so its contents at this point
        // form commonParams.
        fillRequestParams(paramStore.getHeaderParams(), this.requestBody, csid);
        JSONObject headerAsJson = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : headerParams.entrySet()) {
                headerAsJson.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
        JSONObject commonParams = new JSONObject();
        try {
            // An empty or invalid body starts from an empty object; the parse error is only
            // logged.
            if (!TextUtils.isEmpty(requestBody)) {
                commonParams = new JSONObject(requestBody);
            }
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }

        // Query parameters are merged at the top level and overwrite body keys of the same name;
        // "commonParams" is written afterwards, so it wins over a query key of that name.
        if (includeCommonParams) {
            try {
                for (Map.Entry<String, String> entry : paramStore.getQueryParams().entrySet()) {
                    commonParams.put(entry.getKey(), entry.getValue());
                }
            } catch (Exception e) {
                Logger2.logStackTrace(e);
            }
        }

        try {
            commonParams.put("commonParams", headerAsJson);
            requestBody = commonParams.toString();
            // Without a secret key, the JSON text is passed through CompressUtils.compress with
            // its byte length; with one, it is returned as plain JSON text.
            if (!TextUtils.isEmpty(requestBody) && !hasSecretKey()) {
                requestBody = CompressUtils.compress(requestBody, requestBody.getBytes().length, 2);
            }
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }

        return requestBody;
    }

    /**
     * The argument reaches buildBody as the csid. Mode 0 gives a GET request with the signed URL;
     * otherwise jsonMode picks a JSON or form body, and non-JSON mode sends requestBody as UTF-8
     * bytes. The GET and binary paths do not call buildBody, so they carry only header fields
     * added before this call.
     */
    public HttpRequest2 buildRequest(String result) {
        String requestBody = this.requestBody;
        if (paramStore.getMode() == 0) {
            request = new GetRequest2();
            request.setUrl(paramStore.signUrl());
        } else if (jsonMode) {
            // Also runs on the secret-key path. There its returned body is not sent, but its side
            // effects on paramStore, device info and signature, still apply.
            String jsonBody = buildBody(result);
            Map<String, String> extraParams = paramStore.getExtraParams();
            // Here Content-Type is checked in both spellings, and a null extra map also triggers
            // it.
            if (hasSecretKey()) {
                if (extraParams == null) {
                    putParam("Content-Type", "application/json");
                } else if (TextUtils.isEmpty(extraParams.get("content-type")) && TextUtils.isEmpty(extraParams.get("Content-Type"))) {
                    putParam("Content-Type", "application/json");
                }
                Map<String, String> queryParams = paramStore.getQueryParams();
                Map<String, String> headerParams = paramStore.getHeaderParams();
                try {
                    // Each top-level field of the raw requestBody is URL-encoded with Uri.encode
                    // into the query parameters; a JSONException is logged and stops the copying
                    // of the remaining fields.
                    if (!TextUtils.isEmpty(requestBody)) {
                        JSONObject bodyObject = new JSONObject(requestBody);
                        Iterator<String> keys = bodyObject.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            queryParams.put(key, Uri.encode(bodyObject.getString(key)));
                        }
                    }
                } catch (JSONException e) {
                    Logger2.logStackTrace(e);
                }
                // The form request gets the signed URL, the header and query maps, and the secret
                // key through addFileParams.
                FormRequest formRequest = new FormRequest(paramStore.signUrl(), headerParams, queryParams, true);
                formRequest.addFileParams(secretKey);
                request = formRequest;
            } else {
                if (extraParams == null || TextUtils.isEmpty(extraParams.get("content-type"))) {
                    putParam("Content-Type", "application/json");
                }
                request = new JsonRequest();
                if (!TextUtils.isEmpty(jsonBody)) {
                    try {
                        ((BinaryRequest) request).setBody(jsonBody.getBytes("UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        Logger2.logStackTrace(e);
                    }
                }
                request.setUrl(paramStore.signUrl());
            }
        } else {
            // In non-JSON mode the body is the stored requestBody, unchanged and uncompressed.
            request = new BinaryRequest();
            if (!TextUtils.isEmpty(requestBody)) {
                try {
                    ((BinaryRequest) request).setBody(requestBody.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    Logger2.logStackTrace(e);
                }
            }
            request.setUrl(paramStore.signUrl());
        }
        Map<String, String> extraParamMap = paramStore.getExtraParams();
        if (extraParamMap != null) {
            for (Map.Entry<String, String> entry : extraParamMap.entrySet()) {
                request.addParam(entry.getKey(), entry.getValue());
            }
        }
        // Query parameters are set on every request; in non-JSON mode the header parameters are
        // passed the same way, since there is no JSON body to carry them.
        request.setQueryParams(paramStore.getQueryParams());
        if (!jsonMode) {
            request.setQueryParams(paramStore.getHeaderParams());
        }
        int timeout = this.timeout;
        request.setTimeout(timeout);
        int retryCount = this.retryCount;
        request.setRetryCount(retryCount);
        request.setHost(apiHost);
        return request;
    }

    public void setAddDeviceParams(boolean addDeviceParams) { this.addDeviceParams = addDeviceParams; }
    /**
     * The whole string becomes paramStore's sign key; parseParams uses this when shouldSign is
     * false.
     */
    public void setBizId(String bizId) { paramStore.setSignKey(bizId); }
    /**
     * Forwards to paramStore.setUseMd5Sign.
     */
    public void setDebug(boolean useMd5) { paramStore.setUseMd5Sign(useMd5); }
    public void putQueryParam(String key, String value) { paramStore.addQueryParam(key, value); }
    /**
     * Appends without clearing, so repeated calls accumulate keys.
     */
    public void addSignKeys(List<String> signKeys) { this.signKeys.addAll(signKeys); }
    public String getRequestBody() { return requestBody; }
    public void setUseCache(boolean useCache) { this.useCache = useCache; }
    public void setReportLocation(boolean reportLocation) { this.reportLocation = reportLocation; }
    public void setSecretKey(String secretKey) { this.secretKey = secretKey; }

    /**
     * Null and "" both count as no key.
     */
    public final boolean hasSecretKey() {
        return !TextUtils.isEmpty(secretKey);
    }

    /**
     * Builds a RawRequest against paramStore's original URL without calling signUrl, so the
     * parameters travel as separate query and header maps. A null body leaves the request body
     * unset, and useCache goes to the RawRequest constructor.
     */
    public HttpRequest2 buildByteRequest(byte[] body, String csid) {
        addDeviceInfo();
        String originalUrl = paramStore.getOriginalUrl();
        Map<String, String> headerParams = paramStore.getHeaderParams();
        if (!TextUtils.isEmpty(extraJson)) {
            try {
                JSONObject extraJsonObject = new JSONObject(extraJson);
                Iterator<String> keys = extraJsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    headerParams.put(key, extraJsonObject.optString(key));
                }
            } catch (JSONException e) {
                Logger2.logStackTrace(e);
            }
        }
        // Runs after extraJson is merged, so the fields it writes as extra parameters are signed
        // with the rest.
        fillRequestParams(paramStore.getHeaderParams(), requestBody, csid);
        RawRequest rawRequest = new RawRequest(originalUrl, paramStore.getQueryParams(), headerParams, useCache);
        request = rawRequest;
        if (body != null) {
            rawRequest.setBody(body);
        }
        Map<String, String> extraParams = paramStore.getExtraParams();
        if (extraParams != null) {
            for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                request.addParam(entry.getKey(), entry.getValue());
            }
        }
        int timeout = this.timeout;
        request.setTimeout(timeout);
        int retryCount = this.retryCount;
        request.setRetryCount(retryCount);
        request.setHost(apiHost);
        return request;
    }

    /**
     * Copies paramStore's extra parameters into a new map, dropping a null key because JSONObject
     * keys must be strings, and wraps the map as JSON for signing.
     */
    public JSONObject getParamsJson() {
        Set<Map.Entry<String, String>> entries = paramStore.getExtraParams().entrySet();
        Map<String, String> paramsCopy = new HashMap<>();
        for (Map.Entry<String, String> aEntries : entries) {
            if (aEntries.getKey() != null) {
                paramsCopy.put(aEntries.getKey(), aEntries.getValue());
            }
        }
        return new JSONObject(paramsCopy);
    }

    public boolean isJsonMode() { return jsonMode; }
    public void setApiHost(String apiHost) { this.apiHost = apiHost; }
    public void setExtraJson(String extraJson) { this.extraJson = extraJson; }
    public void setEncrypted(boolean encrypted) { this.encrypted = encrypted; }

    /**
     * Fills paramStore's header parameters. "diu" takes getDiu when non-empty, else getAdiu;
     * "adiu" is always getAdiu and "diu2" always getDiu. Missing app values fall back to the
     * defaults shown.
     */
    public final void addDeviceInfo() {
        String diu1, diu2, diu3;
        diu1 = ServiceLocator2.getService(DeviceIdProvider.class).getDiu();
        diu2 = ServiceLocator2.getService(DeviceIdProvider.class).getAdiu();
        diu3 = diu2;
        if (!TextUtils.isEmpty(diu1)) { diu3 = diu1; }
        Map<String, String> headerParams = paramStore.getHeaderParams();
        // Common parameters go first, so the device keys below overwrite any common entry with the
        // same name.
        headerParams.putAll(commonParams);

        headerParams.put("diu", diu3);
        headerParams.put("diu1", (String)appInfo.getOrDefault("diu1", ""));
        headerParams.put("adiu", diu2);
        headerParams.put("diu2", diu1);
        headerParams.put("diu3", (String)appInfo.getOrDefault("imsi", ""));
        headerParams.put("dsrc", (String)appInfo.getOrDefault("dsrc", "AppStore"));
        headerParams.put("channel", this.appInfo.getChannel());
        headerParams.put("dbm", (String)appInfo.getOrDefault("dbm", "0"));

        String bizVersionCode = getBizVersionCode();
        if (!TextUtils.isEmpty(bizVersionCode))
            headerParams.put("bizVersionCode", bizVersionCode);
        Map<String, String> extraParams = paramStore.getExtraParams();
        String dif = "";
        // A "dif" already present in the extra parameters is reused and marked with diffrom "ajx";
        // otherwise getLocationParam computes it and sets diffrom itself.
        if (extraParams == null || !extraParams.containsKey("dif")) { dif = getLocationParam(headerParams); }
        else { dif = extraParams.get("dif");
            headerParams.put("diffrom", "ajx"); }
        // When reportLocation is false only "dif" is dropped; the location was still read and
        // "diffrom" set above.
        if (reportLocation) { headerParams.put("dif", dif); }
        headerParams.put("netType", "" + NetworkUtils.getNetworkTypeId(((ModuleProvider)ServiceLocator2
                .getService(ModuleProvider.class)).getMapStateProvider().getApplication()));
        String btCode = ServiceLocator2.getService(BtCodeProvider.class).getBtCode();
        headerParams.put("btCode", btCode);
    }

    public String getParamsString() { return getParamsJson().toString(); }
    public void setRetryCount(int retryCount) { this.retryCount = retryCount; }
    /**
     * The token is stored as paramStore's original URL, which fillRequestParams signs and
     * buildByteRequest requests.
     */
    public void setSessionToken(String token) { paramStore.setOriginalUrl(token); }
}
