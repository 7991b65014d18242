// Stand-in for the Alibaba AIM IM SDK (not served): in-memory replacement, only the members the app calls.
package com.alibaba.android.ark;

public class AIMUserId {
    public String uid;
    public String domain;

    public AIMUserId() {
    }

    public AIMUserId(String uid, String domain) {
        this.uid = uid;
        this.domain = domain;
    }
}
