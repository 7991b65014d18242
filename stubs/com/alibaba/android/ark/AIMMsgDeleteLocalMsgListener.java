// Stand-in for the Alibaba AIM IM SDK (not served): in-memory replacement, only the members the app calls.
package com.alibaba.android.ark;

public abstract class AIMMsgDeleteLocalMsgListener {
    public abstract void OnSuccess();

    public abstract void OnFailure(AIMError error);
}
