// Stand-in for the Alibaba AIM IM SDK (not served): in-memory replacement, only the members the app calls.
package com.alibaba.android.ark;

public class AIMGroupUserInfo {
    public AIMUserId uid;
    public String nickName;

    public AIMGroupUserInfo() {
    }

    public AIMGroupUserInfo(AIMUserId uid, String nickName) {
        this.uid = uid;
        this.nickName = nickName;
    }
}
