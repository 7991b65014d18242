// Stand-in for the Alibaba AIM IM SDK (not served): in-memory replacement, only the members the app calls.
package com.alibaba.android.ark;

import java.util.ArrayList;

public abstract class AIMMsgChangeListener {
    public abstract void OnMsgExtensionChanged(ArrayList<AIMMessage> messages);

    public abstract void OnMsgLocalExtensionChanged(ArrayList<AIMMessage> messages);

    public abstract void OnMsgReadStatusChanged(ArrayList<AIMMessage> messages);

    public abstract void OnMsgStatusChanged(ArrayList<AIMMessage> messages);

    public abstract void OnMsgUnreadCountChanged(ArrayList<AIMMessage> messages);

    public abstract void OnMsgUserExtensionChanged(ArrayList<AIMMessage> messages);

    public abstract void OnMsgSendMediaProgressChanged(AIMMsgSendMediaProgress progress);

    public abstract void OnMsgRecalled(ArrayList<AIMMessage> messages);
}
