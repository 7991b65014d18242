/*
 * Parses a JSON string once, in the constructor, into public fields and returns them through the
 * FaceAuthRequest getters. The sign key, app id and access token do not come from the JSON: they
 * are read on each call from the DeviceIdSource given to the constructor.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实人认证请求参数
 */
public class FaceAuthParams implements FaceAuthRequest {
    /**
     * 当前用户ID
     */
    public String userId;
    /**
     * FaceId
     */
    public String faceId;
    /**
     * Parsed from an integer: any non-zero value is true, and a missing key gives false.
     */
    public boolean isAdvance;
    /**
     * 订单号
     */
    public String orderNo;
    /**
     * 实人版本号
     */
    public String version;
    /**
     * 签名
     */
    public String sign;
    /**
     * 签名nonce
     */
    public String nonce;

    public DeviceIdSource config;

    public FaceAuthParams(String data, DeviceIdSource config) {
        this.config = config;
        try {
            JSONObject params = new JSONObject(data);
            // Missing keys give empty strings, except version, which falls back to "1.0.0".
            this.faceId = params.optString("faceId", "");
            this.userId = params.optString("userId");
            this.isAdvance = params.optInt("isAdvance") != 0;
            this.orderNo = params.optString("orderNo");
            this.version = params.optString("version", "1.0.0");
            this.sign = params.optString("sign");
            this.nonce = params.optString("nonce");
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public String getOrderNo() {
        return orderNo;
    }

    @Override
    public String getSign() {
        return sign;
    }

    @Override
    public String getSignKey() {
        return config.getImei();
    }

    @Override
    public String getAppId() {
        return config.getDeviceId();
    }

    @Override
    public String getAccessToken() {
        return config.getAndroidId();
    }

    @Override
    public boolean isAdvance() {
        return isAdvance;
    }

    @Override
    public String getFaceId() {
        return faceId;
    }

    @Override
    public String getNonce() {
        return nonce;
    }
}
