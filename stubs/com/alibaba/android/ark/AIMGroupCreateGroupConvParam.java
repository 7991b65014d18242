// Stand-in for the Alibaba AIM IM SDK (not served): in-memory replacement, only the members the app calls.
package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

public class AIMGroupCreateGroupConvParam {
    public ArrayList<AIMUserId> uids;
    public String title;
    public String icon;
    public String bizType;
    public HashMap<String, String> ext;
    public HashMap<String, String> ctx;
    public String operatorNick;

    public AIMGroupCreateGroupConvParam(ArrayList<AIMUserId> uids, String title, String icon, String bizType,
                                        HashMap<String, String> ext, HashMap<String, String> ctx, String operatorNick) {
        this.uids = uids;
        this.title = title;
        this.icon = icon;
        this.bizType = bizType;
        this.ext = ext;
        this.ctx = ctx;
        this.operatorNick = operatorNick;
    }
}
