/*
 * Builds JSON request descriptors for safety services and hands them to the TtsEngineListener
 * service from ServiceLocator2, then passes each reply's code and message to a StatusCallback2.
 * Each descriptor carries a url, a method, a body object and an "aosSign" object that lists the
 * parameter names to sign. dispatchSecurityResult routes a PayInfo by its signature text to
 * uploadEvent, uploadData or uploadAsrSegment. uploadData differs from the others: it reads a file
 * on a TaskExecutor thread, RSA-encrypts it with the configured public key and sends the bytes,
 * with buildRequestJson producing the envelope. toCityAdcode normalizes the location adcode sent
 * in ASR and SDK model requests, and getTotalMemory supplies device memory for the model request.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全桥接工具类
 * 负责构建安全服务请求、上传安全事件/数据/语音分段、上传文件以及获取SDK模型信息
 */
public class SecurityBridgeUtil {

    /**
     * 构建标准安全API请求JSON
     * @param url 请求地址
     * @param params 请求参数
     * @param aosSignParams 签名参数
     * @return 序列化的请求JSON字符串
     */
    public static String buildRequestJson(String url, Map<String, Object> params, List<String> aosSignParams) {
        // An empty url returns null, not a JSON string, so callers must check before sending.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("url", url);
            jsonObject.put("method", "post");
            // Each request built here asks for a single retry.
            jsonObject.put("retry_times", 1);

            JSONObject bodyObject = new JSONObject();
            // A null params map gives an empty body object; uploadData passes null because its
            // data travels in the query string and the encrypted bytes.
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    bodyObject.put(entry.getKey(), entry.getValue());
                }
            }

            JSONObject aosSignObject = new JSONObject();
            JSONArray signArray = new JSONArray();
            // A null list gives an empty "sign" array instead of leaving the key out.
            if (aosSignParams != null) {
                for (String key : aosSignParams) {
                    signArray.put(key);
                }
            }
            aosSignObject.put("sign", signArray);
            aosSignObject.put("aos_params", true);
            aosSignObject.put("ent", false);
            aosSignObject.put("aos_params_inbody", false);

            jsonObject.put("body", bodyObject);
            jsonObject.put("aosSign", aosSignObject);
            jsonObject.put("bodytransfer", false);
            jsonObject.put("isNew", true);
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
        // If a put fails the error is only logged and the partly filled object is still returned.
        return jsonObject.toString();
    }

    /**
     * 上传ASR语音分段数据
     * @param context 应用上下文
     * @param payInfo 安全结果
     * @param listener 回调监听
     */
    public static void uploadAsrSegment(AppContext context, @NonNull PayInfo payInfo, final StatusCallback2 listener) {
        // The default endpoint is built from the configured API host.
        String url = context.getConfig().getApiHost() + "/api/v1/driver/safety/asr/addSegmentByCer";
        // Boolean.parseBoolean is true only for "true" in any letter case, so a missing or other
        // config value keeps the default url.
        boolean isRideHailing = Boolean.parseBoolean(context.getConfig().getString("isOnlineRideHailing"));

        // In that mode, a slot value of 1 keeps the default url and any other slot uses the url
        // carried in description.
        if (isRideHailing) {
            // 网约车场景下使用结果中携带的地址
            if (payInfo.slot != 1) {
                url = payInfo.description;
            }
        }
        // An empty url returns without calling the listener, so the caller gets no result for this
        // case.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // JSON errors below are swallowed and the request is still sent with whatever fields were
        // already added.
        JSONObject data = new JSONObject();
        try {
            data.put("url", url);
            data.put("method", "post");

            JSONObject body = new JSONObject();
            LocationService locationService = ServiceLocator2.getService(LocationService.class);
            String adcode = locationService.getAdCode();
            body.put("content", payInfo.name);
            body.put("transfer", payInfo.enabled);
            // When toCityAdcode returns null, putting null removes the "adcode" key, so the body
            // simply lacks it.
            body.put("adcode", toCityAdcode(adcode));
            body.put("source", payInfo.title);

            String serviceType = payInfo.token;
            // serviceType and standardSource are sent only when non-empty, while the other fields
            // are always written even if null or zero.
            if (!TextUtils.isEmpty(serviceType)) {
                body.put("serviceType", serviceType);
            }
            String standardSource = payInfo.channel;
            if (!TextUtils.isEmpty(standardSource)) {
                body.put("standardSource", standardSource);
            }

            // PayInfo fields go under different keys: retryCount becomes itinerarySign, status
            // becomes nonsupportType, url becomes orderId and priority becomes orderType.
            body.put("itinerarySign", payInfo.retryCount);
            body.put("nonsupportType", payInfo.status);
            body.put("orderId", payInfo.url);
            body.put("orderType", payInfo.priority);
            body.put("ts", payInfo.timestamp);

            JSONObject aosSign = new JSONObject();
            JSONArray aosSignSignArray = new JSONArray();
            aosSignSignArray.put("_yy_eid");
            aosSignSignArray.put("_yy_ts");
            aosSignSignArray.put("channel");
            aosSign.put("sign", aosSignSignArray);

            data.put("aosSign", aosSign);
            data.put("body", body);
        } catch (JSONException e) {
        }

        String params = data.toString();
        TtsEngineListener client = ServiceLocator2.getService(TtsEngineListener.class);
        // The reply arrives through the callback; a null listener means the reply is dropped.
        client.onHandshake(params, ug -> {
            if (listener != null) {
                listener.onResult(ug.getCode(), ug.getMessage());
            }
        });
    }

    /**
     * 获取总内存大小
     * @param context 上下文
     * @return 总内存字节数
     */
    public static Object getTotalMemory(Context context) {
        // Starts as Integer 0, so the result is an Integer 0 on failure and a Long byte count on
        // success; both serialize as JSON numbers.
        Object totalMem = 0;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            if (am != null) {
                am.getMemoryInfo(mi);
                // Catching Throwable keeps a failing system service from breaking the request that
                // embeds this value.
                totalMem = mi.totalMem;
                return totalMem;
            }
        } catch (Throwable e) {
            Logger2.logStackTrace(e);
        }
        return totalMem;
    }

    /**
     * 将原始adcode转换为标准城市级adcode
     * @param adcode 原始adcode
     * @return 城市级adcode
     */
    public static String toCityAdcode(String adcode) {
        // Null or empty input returns null, which JSONObject.put treats as removing the key.
        if (TextUtils.isEmpty(adcode)) {
            return null;
        }
        try {
            // Non-numeric text throws NumberFormatException, caught below to return null.
            double adCode = Double.parseDouble(adcode);
            // Values outside 110000 to 829999 skip normalization and come back as double text, so
            // "100000" returns "100000.0".
            if (!(adCode < 110000.0D) && !(adCode > 829999.0D)) {
                double cityCode = Math.floor(adCode / 10000.0D);
                // For these six leading two-digit values the code becomes that value times 10000
                // plus 100: "310115" gives floor(31.0115) = 31, then 310100.0, and the split on
                // "." returns "310100".
                if (cityCode == 11.0D || cityCode == 12.0D || cityCode == 31.0D || cityCode == 50.0D || cityCode == 81.0D || cityCode == 82.0D) {
                    cityCode = cityCode * 10000.0D + 100.0D;
                    return ("" + cityCode).split("\\.")[0];
                } else if (TextUtils.equals(adcode.substring(2, 4), "90")) {
                    return adcode;
                } else {
                    // Other codes keep their first four digits: "330106" gives floor(3301.06) *
                    // 100 = 330100.0, returned as "330100".
                    cityCode  = Math.floor(adCode / 100.0D) * 100.0D;
                    return ("" + cityCode).split("\\.")[0];
                }
            } else {
                return "" + adCode;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 分发安全结果，根据上传类型上传事件/数据/语音分段
     * @param context 应用上下文
     * @param securityResult 安全结果
     * @param listener 回调监听
     */
    public static void dispatchSecurityResult(AppContext context, PayInfo securityResult, StatusCallback2 listener) {
        // A null result reports -1 with a message instead of throwing.
        if (securityResult == null) {
            if (listener != null) {
                listener.onResult(-1, "SecurityResult is null");
            }
            return;
        }

        // The match is exact and case-sensitive; any other signature, including null, does nothing
        // and never calls the listener.
        if (TextUtils.equals(securityResult.signature, "EVENT")) {
            uploadEvent(context, securityResult, listener);
        } else if (TextUtils.equals(securityResult.signature, "DATA")) {
            uploadData(context, securityResult, listener);
        } else if (TextUtils.equals(securityResult.signature, "ASR")) {
            uploadAsrSegment(context, securityResult, listener);
        }
    }

    /**
     * 上传文件到服务器
     * @param url 上传地址
     * @param file 待上传文件
     * @param listener 下载/上传监听
     */
    public static void uploadFile(String url, File file, DownloadListener2 listener) {
        // If any argument is null nothing is sent and no callback fires.
        if (url != null && file != null && listener != null) {
            // The service receives only the url and the file's absolute path and reads the file
            // itself.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("url", url);
                jsonObject.put("file_path", file.getAbsolutePath());
            } catch (JSONException e) {
            }
            String params = jsonObject.toString();
            TtsEngineListener client = ServiceLocator2.getService(TtsEngineListener.class);
            client.onPrepare(params, new DownloadListener() {
                @Override
                public void onComplete(HttpResponse4 response) {
                    // The response object is ignored; completion only signals onFinish.
                    listener.onFinish();
                }

                @Override
                public void onProgress(long now, long max) {
                    listener.onProgress(now, max);
                }

                @Override
                public void onError(int errorCode, int responseCode) {
                    listener.onError(errorCode, responseCode);
                }

                @Override
                public void onResponse(long size, Map<String, List<String>> headers, int responseCode) {
                    // Response headers are dropped; only the size and HTTP code reach onStart.
                    listener.onStart(size, responseCode);
                }
            });
        }
    }

    /**
     * 上传安全事件数据
     * @param context 应用上下文
     * @param securityResult 安全结果
     * @param listener 回调监听
     */
    public static void uploadEvent(AppContext context, @NonNull PayInfo securityResult, StatusCallback2 listener) {
        // Unlike uploadAsrSegment, the host-based url here is never replaced by one from the
        // PayInfo.
        String url = context.getConfig().getApiHost() + "/api/v1/driver/clairvoyance/event/upload/sdkInfo";
        JSONObject data = new JSONObject();
        try {
            data.put("url", url);
            data.put("method", "post");
            data.put("retry_times", 1);

            JSONObject body = new JSONObject();
            // PayInfo fields are mapped under other names, for example url to orderId, currency to
            // sdkCode, appId to eventId and orderId to data; uploadData's query string uses the
            // same mapping, so change both together.
            body.put("orderId", securityResult.url);
            body.put("orderType", securityResult.priority);
            body.put("orderChannel", securityResult.title);
            body.put("sdkCode", securityResult.currency);
            body.put("uploadType", securityResult.signature);
            body.put("ts", securityResult.timestamp);
            body.put("eventId", securityResult.appId);
            body.put("eventType", securityResult.count);
            // The signing list here is channel, _yy_eid, rid, unlike the ASR request's _yy_eid,
            // _yy_ts, channel.
            body.put("data", securityResult.orderId);

            JSONObject aosSign = new JSONObject();
            JSONArray aosSignSignArray = new JSONArray();
            aosSignSignArray.put("channel");
            aosSignSignArray.put("_yy_eid");
            aosSignSignArray.put("rid");
            aosSign.put("sign", aosSignSignArray);

            data.put("aosSign", aosSign);
            data.put("body", body);
        } catch (JSONException e) {
        }

        String params = data.toString();
        TtsEngineListener client = ServiceLocator2.getService(TtsEngineListener.class);
        client.onHandshake(params, ug -> {
            if (listener != null) {
                listener.onResult(ug.getCode(), ug.getMessage());
            }
        });
    }

    /**
     * 获取SDK模型信息
     * @param context 应用上下文
     * @param configVersion 配置版本
     * @param md5 配置包MD5值
     * @param sdkVersion SDK版本
     * @param listener 回调监听
     */
    public static void fetchSdkModelInfo(AppContext context, String configVersion, String md5, String sdkVersion, StatusCallback2 listener) {
        JSONObject data = new JSONObject();
        String url = context.getConfig().getApiHost() + "/api/v1/driver/clairvoyance/getSdkModelInfo";
        try {
            data.put("url", url);
            data.put("method", "post");

            JSONObject body = new JSONObject();
            // The SDK code and algorithm code are fixed values and do not depend on the arguments.
            body.put("sdkCode", "AED");
            body.put("sdkVersion", sdkVersion);
            body.put("appKey", context.getApplication().getPackageName());

            // The tenant id comes from the ServiceConfig singleton and is one of the signed keys
            // below.
            body.put("tenantId", ServiceConfig.INSTANCE.getYyEid());

            LocationService locationService = ServiceLocator2.getService(LocationService.class);
            String adcode = locationService.getAdCode();
            body.put("originalAdCode", adcode);
            body.put("configVersion", configVersion);
            body.put("md5", md5);
            // Both the raw adcode and its normalized form from toCityAdcode are sent; a null
            // normalized value leaves "adcode" out.
            body.put("adcode", toCityAdcode(adcode));

            DeviceIdProvider deviceIdProvider = (DeviceIdProvider)
                    ServiceLocator2.getService(DeviceIdProvider.class);
            String diu = deviceIdProvider.getDiu();
            // An empty diu falls back to the adiu value from the same provider.
            String did = TextUtils.isEmpty(diu) ? deviceIdProvider.getAdiu() : diu;
            body.put("diu", did);
            body.put("appVersion", context.getConfig().getString("versionName"));
            body.put("algorithmCode", "aed");
            body.put("sysType", 2);
            body.put("sysVersion", Build.VERSION.RELEASE);
            body.put("deviceType", Build.MODEL);
            // System type 2, the OS release, the device model and total memory describe the
            // device, so the reply can depend on the hardware.
            body.put("totalMem", getTotalMemory(context.getApplication()));

            data.put("body", body);

            JSONObject aosSign = new JSONObject();
            JSONArray aosSignSignArray = new JSONArray();
            aosSignSignArray.put("channel");
            aosSignSignArray.put("tenantId");
            aosSignSignArray.put("rid");
            aosSign.put("sign", aosSignSignArray);
            data.put("aosSign", aosSign);
        } catch (JSONException e) {
        }

        String params = data.toString();
        TtsEngineListener client = ServiceLocator2.getService(TtsEngineListener.class);
        client.onHandshake(params, ug -> {
            if (listener != null) {
                listener.onResult(ug.getCode(), ug.getMessage());
            }
        });
    }

    /**
     * 上传安全数据文件到服务器
     * @param context 应用上下文
     * @param securityResult 安全结果
     * @param listener 回调监听
     */
    public static void uploadData(AppContext context, @NonNull PayInfo securityResult, final StatusCallback2 listener) {
        // Every field is appended in its string form, so a null field becomes the text "null" in
        // the query.
        String url = context.getConfig().getApiHost() + "/api/v1/driver/clairvoyance/data/upload/sdkInfo?orderId=" + securityResult.url +
                "&orderType=" + securityResult.priority +
                "&orderChannel=" + securityResult.title +
                "&sdkCode=" + securityResult.currency +
                "&uploadType=" + securityResult.signature +
                "&ts=" + securityResult.timestamp +
                "&eventId=" + securityResult.appId +
                "&eventType=" + securityResult.count;
        // These key names go into the envelope's sign list through buildRequestJson.
        final List<String> aosSignParams = new ArrayList<>();
        aosSignParams.add("channel");
        aosSignParams.add("_yy_eid");
        aosSignParams.add("rid");

        // File reading, encryption and sending all run on the executor, so the listener is called
        // from that thread, not the caller's.
        TaskExecutor.getInstance().execute(() -> {
            final LogService logger = ServiceLocator2.getService(LogService.class);
            logger.debug("paas.main", "native", "SecurityBridge#attachment: " + securityResult.code);
            // The code field holds the path of the file to upload.
            File file = new File(securityResult.code);
            // A missing file reports -1 before any read is attempted.
            if (!file.exists()) {
                if (listener != null) {
                    listener.onResult(-1, "result.file exists false");
                }
                return;
            }

            byte[] binaryData = FileUtils5.readFileBytes(file);
            // An unreadable file reports -1. A null result from RsaUtils.rsaEncrypt returns with no
            // callback at all.
            if (binaryData == null) {
                if (listener != null) {
                    listener.onResult(-1, "result.file binaryData is null");
                }
                return;
            } else {
                // The public key comes from config on each call, so a config change takes effect
                // on the next upload.
                String publicKey = context.getConfig().getString("securityPublicKey");
                byte[] bytes = RsaUtils.rsaEncrypt(binaryData, publicKey);
                if (bytes == null) {
                    return;
                }
                // buildRequestJson returns null only for an empty url, which cannot happen here
                // because the url always starts with the host and path.
                String params = buildRequestJson(url, null, aosSignParams);

                TtsEngineListener client = ServiceLocator2.getService(TtsEngineListener.class);
                // The envelope and the encrypted bytes travel separately to onRecognize, whose
                // reply is passed on like the other requests.
                client.onRecognize(params, bytes, ug -> {
                    if (listener != null) {
                        listener.onResult(ug.getCode(), ug.getMessage());
                    }
                });
            }
        });
    }
}
