// Stand-in for the Alibaba AIM IM SDK (not served): in-memory replacement, only the members the app calls.
package com.alibaba.android.ark;

/** The app's part of a sign-in: asked for the account's token, it answers through gotCallback. */
public abstract class AIMAuthTokenCallback {
    public abstract void OnCallback(AIMUserId userId, AIMAuthTokenGotCallback gotCallback);
}
