// Stand-in for the Alibaba AIM IM SDK (not served): in-memory replacement, only the members the app calls.
package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

public class AIMMsgSendMessage {
    public String cid;
    public AIMMsgContent content;
    public ArrayList<AIMUserId> receivers;
    public HashMap<String, String> extension;
}
