// Stand-in for the Alibaba AIM IM SDK (not served): in-memory replacement, only the members the app calls.
package com.alibaba.android.ark;

/** Told the token the app got for a sign-in, or why it got none. */
public interface AIMAuthTokenGotCallback {
    void OnSuccess(AIMAuthToken token);

    void OnFailure(int code, String reason);
}
