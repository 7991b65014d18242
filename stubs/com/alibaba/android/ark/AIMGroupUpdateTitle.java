// Stand-in for the Alibaba AIM IM SDK (not served): in-memory replacement, only the members the app calls.
package com.alibaba.android.ark;

public class AIMGroupUpdateTitle {
    public String operatorNick;
    public String cid;
    public String title;

    public AIMGroupUpdateTitle(String operatorNick, String cid, String title) {
        this.operatorNick = operatorNick;
        this.cid = cid;
        this.title = title;
    }
}
