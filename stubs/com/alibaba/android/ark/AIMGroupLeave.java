// Stand-in for the Alibaba AIM IM SDK (not served): in-memory replacement, only the members the app calls.
package com.alibaba.android.ark;

public class AIMGroupLeave {
    public String operatorNick;
    public String cid;

    public AIMGroupLeave(String operatorNick, String cid) {
        this.operatorNick = operatorNick;
        this.cid = cid;
    }
}
