// Stand-in for the Umeng one-key-login SDK's UMVerifyHelper (com.umeng.umverify, not on Maven
// Central): a sign-in service. There is no carrier to ask here, so every request fails through its
// listener with code "600024" (one-key login not supported on this device).
package com.umeng.umverify;

import android.content.Context;

import com.umeng.umverify.listener.UMOnLoginPhoneListener;
import com.umeng.umverify.listener.UMTokenResultListener;

public class UMVerifyHelper {
    static final String NOT_SUPPORTED = "{\"code\":\"600024\",\"msg\":\"one-key login not supported\"}";

    private static UMVerifyHelper instance;

    public static synchronized UMVerifyHelper getInstance(Context context) {
        if (instance == null) {
            instance = new UMVerifyHelper();
        }
        return instance;
    }

    public void setAuthSDKInfo(String secret) {
    }

    public void checkEnvAvailable(int type, UMTokenResultListener listener) {
        listener.onTokenFailed(NOT_SUPPORTED);
    }

    public void getLoginMaskPhone(int timeout, UMOnLoginPhoneListener listener) {
        listener.onGetFailed(NOT_SUPPORTED);
    }

    public void getLoginToken(int timeout, UMTokenResultListener listener) {
        listener.onTokenFailed(NOT_SUPPORTED);
    }

    public String getVerifyId(Context context) {
        return null;
    }
}
