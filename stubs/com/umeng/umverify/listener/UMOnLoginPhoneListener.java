// Stand-in for the Umeng one-key-login SDK's UMOnLoginPhoneListener (com.umeng.umverify, not on
// Maven Central): receives the masked phone number, or the JSON failure.
package com.umeng.umverify.listener;

import com.umeng.umverify.model.UMLoginPhoneInfo;

public interface UMOnLoginPhoneListener {
    void onGetLoginPhone(UMLoginPhoneInfo phoneInfo);

    void onGetFailed(String data);
}
