// Stand-in for the Alibaba AIM IM SDK (not served): in-memory replacement, only the members the app calls.
package com.alibaba.android.ark;

import java.util.ArrayList;

public abstract class AIMMsgListener {
    public abstract void OnAddedMessages(ArrayList<AIMNewMessage> messages);

    public abstract void OnRemovedMessages(ArrayList<AIMMessage> messages);

    public abstract void OnStoredMessages(ArrayList<AIMMessage> messages);
}
