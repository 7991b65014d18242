// Stand-in for the Alibaba AIM IM SDK (not served): in-memory replacement, only the members the app calls.
package com.alibaba.android.ark;

public class AIMMsgSendMediaProgress {
    public String cid;
    public String localid;
    public double progress;

    public AIMMsgSendMediaProgress(String cid, String localid, double progress) {
        this.cid = cid;
        this.localid = localid;
        this.progress = progress;
    }

    public String getCid() {
        return cid;
    }

    public String getLocalid() {
        return localid;
    }

    public double getProgress() {
        return progress;
    }
}
