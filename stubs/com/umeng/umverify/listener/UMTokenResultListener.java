// Stand-in for the Umeng one-key-login SDK's UMTokenResultListener (com.umeng.umverify, not on
// Maven Central): receives the JSON answer to an environment check or token request.
package com.umeng.umverify.listener;

public interface UMTokenResultListener {
    void onTokenSuccess(String data);

    void onTokenFailed(String data);
}
