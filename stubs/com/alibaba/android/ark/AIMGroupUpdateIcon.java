// Stand-in for the Alibaba AIM IM SDK (not served): in-memory replacement, only the members the app calls.
package com.alibaba.android.ark;

public class AIMGroupUpdateIcon {
    public String operatorNick;
    public String cid;
    public String icon;

    public AIMGroupUpdateIcon(String operatorNick, String cid, String icon) {
        this.operatorNick = operatorNick;
        this.cid = cid;
        this.icon = icon;
    }
}
