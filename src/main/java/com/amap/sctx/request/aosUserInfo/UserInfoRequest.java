/*
 * Fetches user info for an order with a GET request carrying the order id, and reads adiu out of a
 * successful JSON reply. parseResponse fills code, message and detail, with code defaulting to -1
 * when errcode is absent, and sets adiu only for code 10000 with a data object.
 */
package com.amap.sctx.request.aosUserInfo;

import android.content.Context;

import com.amap.sctx.request.BaseRequest;
import com.amap.sctx.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.y22;

public class UserInfoRequest extends BaseRequest {
    private String orderId;

    public UserInfoRequest(Context context, String orderId) {
        super(context);
        enableLog = true;
        isPostRequest = false;
        this.orderId = orderId;
    }

    @Override
    public UserInfoResponse parseResponse(String data) throws Throwable {
        UserInfoResponse uResponseBean = new UserInfoResponse();
        int errCode = -1;
        String errMsg = "";
        String errDetail = "";

        // Malformed JSON throws straight out of the method, so no error bean is built.
        JSONObject jsonObject = new JSONObject(data);
        if (jsonObject.has("errcode")) {
            errCode = jsonObject.optInt("errcode");
            errMsg = jsonObject.optString("errmsg");
            if (jsonObject.has("errdetail")) {
                errDetail = jsonObject.optString("errdetail");
            }
        }

        uResponseBean.code = errCode;
        uResponseBean.errorMsg = errMsg;
        uResponseBean.errorDetail = errDetail;

        // 说明请求成功，并且正常响应。
        if (errCode == 10000) {
            // An empty or missing data field returns the status-only bean with adiu left unset.
            if (CommonUtils.isEmpty(jsonObject.optString("data"))) {
                return uResponseBean;
            }
            JSONObject json = jsonObject.optJSONObject("data");
            // A non-empty data value that is not an object also leaves adiu unset.
            if (json != null) {
                uResponseBean.adiu = json.optString("adiu");
            }
        }
        return uResponseBean;
    }


    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> paramMap = new HashMap<>(8);
        paramMap.put("key", y22.o00o0o0o(context));
        // The order id is sent exactly as given to the constructor.
        paramMap.put("orderID", orderId);
        return paramMap;
    }

    @Override
    public String getUri() {
        return "v1/aos/route/userinfo";
    }
}
