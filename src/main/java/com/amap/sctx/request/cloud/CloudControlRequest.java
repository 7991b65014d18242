/*
 * Fetches cloud control settings with a GET request identified by key, device id, SDK version and
 * platform, and parses the reply into a CloudControlResponse. When errcode is 10000 and data is an
 * object, parseCloudInfo turns its urlPattern into a CloudInfo holding the host and a list of
 * decoded, formatted white-list URLs.
 */
package com.amap.sctx.request.cloud;

import android.content.Context;

import com.amap.sctx.SCTXConfig;
import com.amap.sctx.core.SdkInfo;
import com.amap.sctx.request.BaseRequest;
import com.amap.sctx.utils.CommonUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.y22;

public class CloudControlRequest extends BaseRequest<Object, CloudControlResponse> {

    public CloudControlRequest(Context context) {
        super(context);
        isPostRequest = false;
    }

    @Override
    public CloudControlResponse parseResponse(String data) throws Throwable {
        CloudControlResponse responseBean = new CloudControlResponse();
        int errCode = -1;
        String errMsg = "";
        String errDetail = "";


        // errcode defaults to -1 when absent; a missing errmsg or errdetail reads as an empty
        // string.
        JSONObject jsonObject = new JSONObject(data);
        if (jsonObject.has("errcode")) {
            errCode = jsonObject.optInt("errcode");
            errMsg = jsonObject.optString("errmsg");
            errDetail = jsonObject.optString("errdetail");
        }

        responseBean.code = errCode;
        responseBean.errorMsg = errMsg;
        responseBean.errorDetail = errDetail;

        // 说明请求成功，并且正常响应。
        if (errCode == 10000) {
            if (CommonUtils.isEmpty(jsonObject.optString("data"))) {
                return responseBean;
            }
            JSONObject json = jsonObject.optJSONObject("data");
            if (json != null) {
                responseBean.cloudInfo = parseCloudInfo(json);
            }
        }
        return responseBean;
    }

    /**
     * Expects data to contain a urlPattern object; host is copied as it is.
     */
    public CloudInfo parseCloudInfo(JSONObject jsonObject) {
        CloudInfo cloudInfo = new CloudInfo();
        JSONObject urlPatternObj = jsonObject.optJSONObject("urlPattern");
        String host = urlPatternObj.optString("host");
        JSONArray whiteUrlsArr = urlPatternObj.optJSONArray("whiteUrls");

        CopyOnWriteArrayList<String> whiteUrls = new CopyOnWriteArrayList<>();
        // Each entry is URL-decoded as UTF-8 and then formatted; the first failure, a bad escape
        // or a missing whiteUrls array, stops the loop but keeps what was already added, so a
        // failure at index 2 keeps entries 0 and 1.
        try { 
            for (int i = 0; i < whiteUrlsArr.length(); i++) {
                whiteUrls.add(com.amap.sctx.core.proxy.ProxyUtils.formatUrl(URLDecoder.decode(whiteUrlsArr.getString(i), "UTF-8")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The pattern is built even when the list is empty, so the white list is never null.
        UrlPattern urlPattern = new UrlPattern();
        urlPattern.setHost(host);
        urlPattern.setWhiteUrls(whiteUrls);
        cloudInfo.setUrlPattern(urlPattern);
        return cloudInfo;
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("key", y22.o00o0o0o(context));
        // diu and adiu both carry the same SCTXConfig value.
        paramMap.put("diu", SCTXConfig.getAdiu());
        paramMap.put("adiu", SCTXConfig.getAdiu());
        paramMap.put("sdk_version", SdkInfo.sdkVersion);
        paramMap.put("platform", "Android");
        return paramMap;
    }

    @Override
    public String getUri() {
        return "v1/lbs-sctx/cloud/control";
    }
}
