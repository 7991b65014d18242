// Stand-in for the Alibaba AIM IM SDK (not served): in-memory replacement, only the members the app calls.
package com.alibaba.android.ark;

/** The tokens an account signs in with, as the app's server issued them. */
public class AIMAuthToken {
    public final String accessToken;
    public final String refreshToken;

    public AIMAuthToken(String accessToken, String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }
}
