// Stand-in for the Alibaba AIM IM SDK (not served): in-memory replacement, only the members the app calls.
package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

public class AIMMessage {
    public String cid;
    public String localid;
    public String mid;
    public AIMUserId sender;
    public ArrayList<AIMUserId> receivers;
    public long createdAt;
    public int unreadCount;
    public boolean isRead;
    public AIMMsgSendStatus status = AIMMsgSendStatus.SEND_STATUS_UNKNOWN;
    public AIMMsgContent content = new AIMMsgContent();
    public boolean isRecall;
    public AIMMsgRecallFeature recallFeature;
    public HashMap<String, String> extension;
    public HashMap<String, String> localExtension;

    public String getCid() {
        return cid;
    }
}
