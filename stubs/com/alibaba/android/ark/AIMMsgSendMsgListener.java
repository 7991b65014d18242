// Stand-in for the Alibaba AIM IM SDK (not served): in-memory replacement, only the members the app calls.
package com.alibaba.android.ark;

public abstract class AIMMsgSendMsgListener {
    public abstract void OnProgress(double progress);

    public abstract void OnSuccess(AIMMessage message);

    public abstract void OnFailure(AIMError error);
}
