/*
 * Builds a POST request that uploads a trace log as a plain-text body of key=value pairs taken
 * from a LogUploadParam, and turns the server's JSON reply into a LogUploadResponse. The
 * constructor keeps the caller's Callback and gives it the request id when it is one of the two
 * native callback types. sendRequest logs the request and hands off to the base doRequest, while
 * the overrides here supply the body, headers, query parameters and reply parsing. parseResponse
 * both returns the result and reports it to the callback, and it rethrows parse errors after
 * reporting them.
 */
package com.amap.sctx.request.alclog.upload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amap.sctx.alclog.SNetLog;
import com.amap.sctx.core.RequestException;
import com.amap.sctx.request.BaseRequest;
import com.amap.sctx.utils.CommonUtils;
import com.sharetrip.log.SLog;
import com.sharetrip.network.api.http.callback.Callback;
import com.sharetrip.network.api.http.callback.cpp.NativeCallback;
import com.sharetrip.network.api.http.callback.cpp.NativeContinuousCallback;
import com.sharetrip.network.api.http.exception.NetworkException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.y22;

public class TraceLogUploadRequest extends BaseRequest<LogUploadParam, LogUploadResponse> {
    private final Callback callback;
    private final int reqId;

    public TraceLogUploadRequest(Context context, LogUploadParam requestBean, Callback callback,
                                 int reqId) {
        super(context, requestBean);
        isPostRequest = true;
        enableLog = true;
        this.callback = callback;
        this.reqId = reqId;
        // Must run after callback and reqId are assigned, since it reads both.
        bindRequestId();
    }

    private void bindRequestId(){
        // A callback of any other type gets no request id; the instanceof checks skip it instead
        // of failing on a cast.
        if (callback instanceof NativeCallback) {
            ((NativeCallback) callback).setReqId(reqId);
        } else if (callback instanceof NativeContinuousCallback){
            ((NativeContinuousCallback) callback).setReqId(reqId);
        }
    }

    @Override
    public byte[] getEntityBytes() {
        // Serialises body building on this request object.
        synchronized (this) {
            String logQuoList = buildLogQuery();
            byte[] uncompressData = null;

            try {
                // The body goes out as plain UTF-8 bytes; the compressed platform-charset bytes
                // are used only if this encoding throws.
                uncompressData = logQuoList.getBytes("utf-8");

                return uncompressData;
            } catch (Throwable e) {
                e.printStackTrace();
                return CommonUtils.compress(logQuoList.getBytes());
            }
        }
    }

    @Override
    public String getIPV6URL() {
        return this.getURL();
    }

    @Override
    public Map<String, String> getRequestHead() {
        // Starts from the base headers and sets Content-Type to text/plain to match the
        // query-string body; a null map from the base is returned unchanged.
        Map<String, String> heads = super.getRequestHead();
        if (heads != null) {
            heads.remove("Content-Type");
            heads.put("Content-Type", "text/plain");
            heads.put("key", y22.o00o0o0o(context));
        }
        return heads;
    }

    @Override
    public LogUploadResponse parseResponse(String data) throws Throwable {
        // These defaults hold when the reply has neither form: with useCurrentUrl false and no
        // ResultCode, code stays -1, so the callback gets a 400 failure with an empty detail and
        // uploadCode stays 0.
        int code = -1;
        String errorMsg = "";
        String errorDetail = "";
        String uploadData = "";
        int uploadCode = 0;

        LogUploadResponse response;

        try {
            JSONObject jsonObject = new JSONObject(data);
            // The current URL answers with code/message, the other one wraps its result in ResultCode
            if (this.useCurrentUrl) {
                // Maps this format onto the shared 10000 success value: a reply with code 1 gives
                // 10000, and any other code, or a missing one read as 0, gives -1; the whole reply
                // becomes the callback payload.
                code = jsonObject.optInt("code") == 1 ? 10000 : -1;
                errorMsg = jsonObject.optString("message");
                uploadData = jsonObject.toString();
            } else if (jsonObject.has("ResultCode")) {
                JSONObject resultObj = jsonObject.optJSONObject("ResultCode");
                if (resultObj != null) {
                    // Only the exact string SUCCESS counts; Desc becomes the detail passed to the
                    // failure callback.
                    code = "SUCCESS".equals(resultObj.optString("Code")) ? 10000 : -1;
                    errorDetail = resultObj.optString("Desc");
                }

                errorMsg = jsonObject.optString("Message");
                uploadData = jsonObject.optString("Data");

                // Data is itself a JSON string whose inner code becomes uploadCode; a Data value
                // that is not JSON throws into the catch below.
                if (!TextUtils.isEmpty(uploadData)) {
                    uploadCode = new JSONObject(uploadData).optInt("code");
                }
            }

            response = new LogUploadResponse(uploadCode);
            response.code = code;
            response.errorMsg = errorMsg;
            response.errorDetail = errorDetail;
            // The callback gets status 200 with the upload data on success, otherwise 400 plus a
            // NetworkException with code 1000 carrying the detail.
            if (code == 10000) {
                SLog.i("sctxSLog", "sendLogResponse", "success", "useCurrentUrl:" + this.useCurrentUrl + "|jsonObject:" + jsonObject + "|data:" + uploadData);
                com.amap.sctx.request.alclog.upload.response.CallbackResponse successResponse = new com.amap.sctx.request.alclog.upload.response.CallbackResponse(200, uploadData);
                this.callback.onSuccess(successResponse);
            } else {
                SLog.w("sctxSLog", "sendLogResponse", "fail", "useCurrentUrl:" + this.useCurrentUrl + "|jsonObject:" + jsonObject + "|data:" + uploadData);
                com.amap.sctx.request.alclog.upload.response.CallbackResponse failResponse = new com.amap.sctx.request.alclog.upload.response.CallbackResponse(400, uploadData);
                this.callback.onFailure(failResponse, new NetworkException(1000, errorDetail));
            }
        } catch (Throwable e) {
            // Any error, including one thrown by the callback itself, is reported to the callback
            // with status -1 and code 2 and then rethrown, so the logResponse call below is
            // skipped.
            errorDetail = e.getMessage() + Log.getStackTraceString(e);
            com.amap.sctx.request.alclog.upload.response.CallbackResponse resp = new com.amap.sctx.request.alclog.upload.response.CallbackResponse(-1, errorDetail);
            this.callback.onFailure(resp, new NetworkException(2, errorDetail));
            throw e;
        }
        // Success is logged as 1; any other outcome logs the raw code, such as -1.
        SNetLog.logResponse(getUri(), null, null, code == 10000 ? 1 : code);
        return response;
    }

    @Override
    public Map<String, String> getRequestParams() {
        // Key and cipher travel as request parameters, apart from the body.
        Map<String, String> paramMap = new HashMap<>(8);
        paramMap.put("key", y22.o00o0o0o(context));
        paramMap.put("cipher", "1");
        return paramMap;
    }

    /**
     * Values are joined as they stand, with content last; a null getter result appears as the text
     * null.
     */
    public String buildLogQuery() {
        return "uid=" + requestParam.getUid() + "&logType=" + requestParam.getLogType() + "&version=" + requestParam.getVersion() + "&idfa=" + requestParam.getIdfa() + "&channel=" + requestParam.getChannel() + "&uploadTime=" + requestParam.getUploadTime() + "&diu=" + requestParam.getDiu() + "&timestamp=" + requestParam.getTimestamp() + "&miniProgramVersion=" + requestParam.getMiniProgramVersion() + "&adiu=" + requestParam.getAdiu() + "&mode=" + requestParam.getMode() + "&imei=" + requestParam.getImei() + "&h5version=" + requestParam.getH5version() + "&env=" + requestParam.getEnv() + "&tid=" + requestParam.getTid() + "&md5=" + requestParam.getMd5() + "&content=" + requestParam.getContent();
    }

    @Override
    public String getUri() {
        return "v1/sdk/trace/logs";
    }

    /**
     * Logs the outgoing request under the same URI that parseResponse later logs the result for,
     * then delegates to the base class.
     */
    public LogUploadResponse sendRequest() throws RequestException {
        SNetLog.logRequest(getUri(), null, null);
        return super.doRequest();
    }
}
