/*
 * Requests cloud configuration for a module by POSTing a query string of SDK version, position and
 * module name, with key and cipher sent as request parameters. The reply's data.cloudInfo is
 * Base64-decoded, decrypted through CommonUtils and parsed into a CloudConfig. Any error while
 * parsing is logged together with the raw reply and then rethrown.
 */
package com.amap.sctx.request.cloudcontrol;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amap.sctx.log.LogParams;
import com.amap.sctx.log.LogSource;
import com.amap.sctx.log.LogWriter;
import com.amap.sctx.request.BaseRequest;
import com.amap.sctx.utils.CommonUtils;
import com.sharetrip.log.SLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.y22;

public class CloudConfigRequest extends BaseRequest<CloudConfigParam, CloudConfigResponse> {


    public CloudConfigRequest(Context context, CloudConfigParam cloudConfigBean) {
        super(context, cloudConfigBean);
        isPostRequest = true;
        enableLog = true;
    }

    @Override
    public byte[] getEntityBytes() {
        synchronized (this) {
            // Serialised on this request; the body goes out as UTF-8, falling back to compressed
            // platform-charset bytes only if that encoding throws.
            String codeBuilder = this.buildQuery();
            byte[] encodeBytes = null;

            try {
                encodeBytes = codeBuilder.getBytes("utf-8");

                return encodeBytes;
            } catch (Throwable e) {
                e.printStackTrace();
                return CommonUtils.compress(codeBuilder.getBytes());
            }
        }
    }

    @Override
    public CloudConfigResponse parseResponse(String data) throws Throwable {
        CloudConfigResponse ALCResponse = null;
        try {
            int errCode = -1;
            String errMsg = "";
            String errDetail = "";

            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("errcode")) {
                errCode = jsonObject.optInt("errcode");
                errMsg = jsonObject.optString("errmsg");
                errDetail = jsonObject.optString("errdetail");
            }

            ALCResponse = new CloudConfigResponse();

            ALCResponse.code = errCode;
            ALCResponse.errorMsg = errMsg;
            ALCResponse.errorDetail = errDetail;
            // The config is read only when errcode is 10000 and data is non-empty; otherwise the
            // response carries just code and messages, with cloudConfig unset.
            if (errCode == 10000 && !TextUtils.isEmpty(jsonObject.optString("data"))) {
                JSONObject json = jsonObject.optJSONObject("data");
                if (json != null) {
                    String cloudInfo = json.optString("cloudInfo");
                    if (!TextUtils.isEmpty(cloudInfo)) {
                        // The order matters: Base64-decode first, then decrypt, then read the
                        // bytes as UTF-8; a failure at any step lands in the catch and nothing is
                        // returned.
                        String deCloudConfig = new String(CommonUtils.decrypt(CommonUtils.decodeBase64(cloudInfo)), "utf-8");
                        SLog.i("sctxCloudConfig", "getCloudConfig", deCloudConfig);
                        CloudConfig cloudConfig = new CloudConfig(deCloudConfig);
                        ALCResponse.cloudConfig = cloudConfig;
                    }

                }
            }

        } catch (Throwable e) {
            // The log line includes the full raw reply before the error is rethrown to the caller.
            String errorMsg1 = e.getMessage() + Log.getStackTraceString(e);
            LogWriter.logError(this.enableLog, "parseJson 异常！！ : " + data + "\n error:" + errorMsg1, LogParams.create(null, (new LogSource(false, "ALCUploadHandler", "parseJson"))), e);
            throw e;
        }
        return ALCResponse;

    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> paramMap = new HashMap<>(8);
        paramMap.put("key", y22.o00o0o0o(context));
        paramMap.put("cipher", "1");
        return paramMap;
    }

    @Override
    public String getUri() {
        return "v1/meta/cloud_control";
    }

    public String buildQuery() {
        // Values are joined as they stand, so lon 116.3 and lat 39.9 appear as
        // &lon=116.3&lat=39.9, and a null value appears as the text null.
        return "sdkVersion=" + requestParam.getSdkVersion() + "&lon=" + requestParam.getLon() + "&lat=" + requestParam.getLat() + "&module=" + requestParam.getModule();
    }
}
