/*
 * Builds a request URL with common and signing parameters, and separately computes RSA-wrapped MD5
 * signatures. Callers set flags and maps, set originalUrl, then call signUrl. signUrl moves the
 * URL's query into queryParams, optionally fills headerParams with common parameters and an MD5
 * sign, fills "$" placeholders, and appends the remaining entries through buildUrl. The maps are
 * never cleared, so a second signUrl call adds to whatever the first one left. buildSign works
 * only on its arguments and the session.
 */
package unnamed;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;
import com.autonavi.utils.encrypt.MD5Util;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理接口URL加签与组装逻辑
 */
public final class SignedUrlBuilder {
    public final AppParams config;

    public SignedUrlBuilder(AppParams config, boolean keepSign) {
        this.config = config;
        this.keepSign = keepSign;
    }

    public int mode = 0;
    public final Map<String, String> extraParams = new HashMap<>();
    public final Map<String, String> queryParams = new HashMap<>();
    public String signKey = null;
    public final Map<String, String> headerParams = new HashMap<>();

    public String originalUrl = "";
    public boolean addCommonParams = false;
    public boolean useMd5Sign;
    public boolean returnRaw = false;
    /**
     * When false, signUrl blanks the "sign" entry in headerParams.
     */
    public final boolean keepSign;
    public boolean useSignParams = false;

    public void setUseMd5Sign(boolean use) {
        this.useMd5Sign = use;
    }

    /**
     * Null values are skipped, and the rest are form-encoded in UTF-8 and hashed with MD5Util.
     * Their order follows the map's iteration order, and a failed encoding returns null.
     */
    public final String signParams(Map<String, String> params) {
        List<FormParam> dataParams = new ArrayList<>();
        if (params != null) {
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (value != null) {
                    dataParams.add(new FormParam(key, value));
                }
            }
        }

        String encodedParams = ParamEncoder.encode(dataParams, "UTF-8");
        String sign = null;
        try {
            sign = MD5Util.getByteArrayMD5(encodedParams.getBytes("UTF-8"), 100);
        } catch (UnsupportedEncodingException e) {
            Logger2.logStackTrace(e);
        }
        return sign;
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public Map<String, String> getHeaderParams() {
        return headerParams;
    }

    public void setReturnRaw(boolean returnRaw) {
        this.returnRaw = returnRaw;
    }

    public void setSignKey(String signKey) {
        // Null or empty keys are ignored, so any earlier key stays in place.
        if (TextUtils.isEmpty(signKey)) {
            return;
        }
        this.signKey = signKey;
    }

    /**
     * This runs inside signUrl before the URL's own query is parsed. With useSignParams, only
     * entries added beforehand through addQueryParam are hashed. Otherwise signKey is hashed, and
     * md5Of calls getBytes on it, so a key must have been set.
     */
    public final String computeSign() {
        if (useSignParams)
            return signParams(queryParams);
        return md5Of(signKey);
    }

    /**
     * Entries are appended after "?" or, if the URL already has a query, after "&". For example,
     * "h/p" with {k=v} gives "h/p?k=v", and "h/p?a=1" gives "h/p?a=1&k=v". params values are
     * URL-encoded, keeping "%" and "+" so values that are encoded already pass unchanged;
     * commonParams go in verbatim and are only added when addCommonParams is set.
     */
    public final String buildUrl(String url,
                                 Map<String, String> params,
                                 Map<String, String> commonParams) {
        StringBuilder sb = new StringBuilder(url);
        boolean first = false;
        boolean onlyQuestionMark = false;

        // first means the next pair needs no "&". It is set only when this method adds the "?"
        // itself, so a URL already ending in "?" with {k=v} gives "h/p?&k=v".
        if (!url.contains("?")) {
            first = true;
            onlyQuestionMark = true;
            sb.append("?");
        }

        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!first) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(Uri.encode(entry.getValue(), "%+"));
            first = false;
            onlyQuestionMark = false;
        }

        if (addCommonParams) {
            for (Map.Entry<String, String> entry : commonParams.entrySet()) {
                if (!first) {
                    sb.append("&");
                }
                sb.append(entry.getKey()).append("=").append(entry.getValue());
                first = false;
                onlyQuestionMark = false;
            }
        }

        String result = sb.toString();
        // drop the lone "?" when no parameter was appended
        if (onlyQuestionMark) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    public final String md5Of(String input) {
        try {
            return MD5Util.getByteArrayMD5(input.getBytes("UTF-8"), 100);
        } catch (UnsupportedEncodingException e) {
            Logger2.logStackTrace(e);
        }
        return null;
    }

    /**
     * The fixed channel and output go in first, but buildCommonParams is merged last and replaces
     * "channel" with the configured channel. ajxversion and _aosmd5 are added only when non-empty.
     */
    public final void addCommonParamsTo(Map<String, String> target, String sign) {
        target.put("channel", "yueyue");
        target.put("output", "json");
        String ajxall = getLatestAjxVersion();
        if (!TextUtils.isEmpty(ajxall)) {
            target.put("ajxversion", ajxall);
        }
        if (!TextUtils.isEmpty(sign)) {
            target.put("_aosmd5", sign);
        }
        target.putAll(buildCommonParams());
    }

    /**
     * Uses the latest patch version and falls back to the base version when that is empty.
     */
    public static String getLatestAjxVersion() {
        String ajxall = AjxFileInfo.getAllAjxLatestPatchVersion();
        if (TextUtils.isEmpty(ajxall)) {
            ajxall = AjxFileInfo.getAllAjxFileBaseVersion();
        }
        return ajxall;
    }

    /**
     * Each query pair whose key is in params or commonParams fills the next "$" in turn and is
     * then removed from that map, so buildUrl does not append it again. For example, "h/p?a=$&b=$"
     * with params {a=1, b=2} gives "h/p?a=1&b=2". quoteReplacement keeps "$" and "\" in values
     * literal, and a null value is written as "null". The caller's maps are changed.
     */
    public final String replacePlaceholders(String url, Map<String, String> params, Map<String, String> commonParams) {
        if (!url.contains("$")) {
            return url;
        }
        // Without a "?", indexOf gives -1 and the whole url is scanned as the query. A "?" as the
        // last character leaves nothing to fill.
        int pos = url.indexOf('?');
        if (pos >= url.length() - 1) {
            return url;
        }
        String query = url.substring(pos + 1);
        String result = url;
        String[] segments = query.split("&");
        for (String seg : segments) {
            String key = seg.split("=")[0];
            if (params.containsKey(key)) {
                result = result.replaceFirst("\\$", Matcher.quoteReplacement(String.valueOf(params.get(key))));
                params.remove(key);
            }
            if (commonParams.containsKey(key)) {
                result = result.replaceFirst("\\$", Matcher.quoteReplacement(String.valueOf(commonParams.get(key))));
                commonParams.remove(key);
            }
        }
        return result;
    }

    public void setAddCommonParams(boolean addCommonParams) {
        this.addCommonParams = addCommonParams;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public Map<String, String> getQueryParams() {
        return queryParams;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public Map<String, String> buildCommonParams() {
        Application app = ServiceLocator2.getService(ModuleProvider.class).getMapStateProvider().getApplication();
        // The entries keep this insertion order in the returned map. Several keys carry empty
        // values, and adiu is added only when the provider returns one.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("div", "ANDH" + config.getParam("sdkVersion"));
        params.put("dip", "");
        params.put("dic", "");
        params.put("diu", ServiceLocator2.getService(DeviceIdProvider.class).getDiu());
        String adiu = ServiceLocator2.getService(DeviceIdProvider.class).getAdiu();
        if (!TextUtils.isEmpty(adiu)) {
            params.put("adiu", adiu);
        }
        params.put("diu2", "");
        params.put("diu3", "");
        params.put("cifa", "");
        params.put("session", "");
        params.put("appstartid", "");
        params.put("stepid", "");
        params.put("channel", config.getChannel());
        params.put("client_network_class", "" + NetworkUtils.getNetworkClass(app));
        params.put("dibv", config.getParam("dibv"));
        params.put("BID_F", "");
        params.put("aetraffic", "");
        return params;
    }

    public void setOriginalUrl(String urlPath) {
        this.originalUrl = urlPath;
    }

    public void addExtraParam(String key, String value) {
        extraParams.put(key, value);
    }

    /**
     * Returns "" when no keys are given. Each key's value comes from the first non-empty source
     * among the parsed body, extraParams, paramsJson and the URL query; an empty value or the
     * literal "null" becomes "". The values are joined with no separator, then "@" and a suffix
     * are added and the result is hashed with MD5. For example, keys [channel, _yy_eid] with
     * values "a" and "b" hash "ab@" plus the session id.
     */
    public String buildSign(AppParams config,
                            List<String> keys,
                            JSONObject paramsJson,
                            Map<String, String> extraParams,
                            String body,
                            String requestUrl) {
        if (keys == null || keys.isEmpty()) {
            return "";
        }
        StringBuilder signSource = new StringBuilder();
        JSONObject bodyJson = null;
        // A body of two characters or fewer, such as "{}", is not parsed, and a body that is not
        // valid JSON is treated as absent.
        if (body != null && body.length() > 2) {
            try {
                bodyJson = new JSONObject(body);
            } catch (JSONException e) {
                // ignore
            }
        }

        Uri parsedUri = Uri.parse(requestUrl);
        StringBuilder valuesBuilder = new StringBuilder();
        for (String key : keys) {
            String val = bodyJson != null ? bodyJson.optString(key) : "";
            if (TextUtils.isEmpty(val) && extraParams != null) {
                val = extraParams.get(key);
            }
            if (TextUtils.isEmpty(val) && paramsJson != null) {
                val = paramsJson.optString(key);
            }
            if (TextUtils.isEmpty(val)) {
                val = parsedUri.getQueryParameter(key);
            }
            if (TextUtils.isEmpty(val) || "null".equals(val)) {
                val = "";
            }
            valuesBuilder.append(val);
        }

        String sessionToken = ServiceLocator2.getService(AccountSessionManager.class).getSessionId();
        String suffix = sessionToken;
        // A body whose forceOneApp is "1" takes both the salt and the RSA key from config instead
        // of the session.
        if (bodyJson != null && bodyJson.has("forceOneApp") && TextUtils.equals("1", bodyJson.optString("forceOneApp"))) {
            suffix = config.getParam("signSalt");
        }

        String hash = MD5Util.getStringMD5(valuesBuilder.append("@").append(suffix).toString());
        try {
            String publicKey = ServiceLocator2.getService(AccountSessionManager.class).getPublicKey();
            String encrypted = RsaUtils.encrypt(hash, bodyJson != null && bodyJson.has("forceOneApp") && TextUtils.equals("1", bodyJson.optString("forceOneApp"))
                    ? config.getParam("rsaPublicKey")
                    : publicKey);
            // A null result is turned into an exception, so, as with any GeneralSecurityException,
            // hash stays the plain MD5 string.
            if (encrypted == null) {
                throw new GeneralSecurityException("RSA encryption failed");
            }
            String trimmed = encrypted.trim();
            if (trimmed.contains("\n")) {
                trimmed = trimmed.replace("\n", "");
            }
            hash = trimmed;
        } catch (GeneralSecurityException e) {
            // ignore
        }

        if (config.isAjxDebug() && signSource.length() > 0) {
            String warning = "警告:" + requestUrl + signSource;
            // hack
        }
        return hash;
    }

    public void setUseSignParams(boolean useSignParams) {
        this.useSignParams = useSignParams;
    }

    public void addQueryParam(String key, String value) {
        Map<String, String> queryParams = this.queryParams;
        if (queryParams != null) {
            queryParams.put(key, value);
        }
    }

    public String signUrl() {
        // A null or empty originalUrl gives null. Splitting with limit 2 leaves any later "?"
        // inside the query.
        if (originalUrl == null || originalUrl.isEmpty()) return null;
        String[] split = originalUrl.split("\\?", 2);
        if (split.length == 0) return null;

        String baseUrl = split[0];
        if (addCommonParams) {
            String sign = useMd5Sign ? computeSign() : null;
            addCommonParamsTo(headerParams, sign);
        }

        if (split.length == 2) {
            String query = split[1];
            String[] parts = query.split("&");
            // Values are URL-decoded here and re-encoded by buildUrl. A part such as "flag" or
            // "a=" is stored with an empty value, while a pair with more than one "=", such as
            // "a=b=c", is skipped.
            for (String part : parts) {
                String[] kv = part.split("=");
                if (kv.length == 2) {
                    queryParams.put(kv[0], Uri.decode(kv[1]));
                }
                if (kv.length == 1) {
                    queryParams.put(kv[0], "");
                }
            }
        }

        // The blanked sign reaches the URL only when addCommonParams is set, because buildUrl
        // appends headerParams only then.
        if (!keepSign) {
            headerParams.put("sign", "");
        }

        String urlWithPlaceholders = replacePlaceholders(baseUrl, queryParams, headerParams);
        // With returnRaw set, the result is the base path with placeholders filled and no query
        // appended.
        if (returnRaw) {
            return urlWithPlaceholders;
        }
        return buildUrl(urlWithPlaceholders, queryParams, headerParams);
    }

    public int getMode() {
        return mode;
    }
}
