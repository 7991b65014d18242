// Stand-in for the Alibaba AIM IM SDK (not served): in-memory replacement, only the members the app calls.
package com.alibaba.android.ark;

import java.util.ArrayList;

public class AIMGroupKick {
    public String operatorNick;
    public String cid;
    public ArrayList<AIMGroupUserInfo> users;

    public AIMGroupKick(String operatorNick, String cid, ArrayList<AIMGroupUserInfo> users) {
        this.operatorNick = operatorNick;
        this.cid = cid;
        this.users = users;
    }
}
