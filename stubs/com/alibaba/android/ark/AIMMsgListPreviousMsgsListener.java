// Stand-in for the Alibaba AIM IM SDK (not served): in-memory replacement, only the members the app calls.
package com.alibaba.android.ark;

import java.util.ArrayList;

public abstract class AIMMsgListPreviousMsgsListener {
    public abstract void OnSuccess(ArrayList<AIMMessage> messages, boolean hasMore);

    public abstract void OnFailure(AIMError error);
}
