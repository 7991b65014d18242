// Stand-in for the Alibaba AIM IM SDK (not served): in-memory replacement, only the members the app calls.
package com.alibaba.android.ark;

import java.util.ArrayList;

public abstract class AIMConvChangeListener {
    public abstract void OnConvBizTypeChanged(ArrayList<AIMConversation> changed);

    public abstract void OnConvDraftChanged(ArrayList<AIMConversation> changed);

    public abstract void OnConvExtensionChanged(ArrayList<AIMConversation> changed);

    public abstract void OnConvLastMessageChanged(ArrayList<AIMConversation> changed);

    public abstract void OnConvNotificationChanged(ArrayList<AIMConversation> changed);

    public abstract void OnConvTopChanged(ArrayList<AIMConversation> changed);

    public abstract void OnConvUnreadCountChanged(ArrayList<AIMConversation> changed);

    public abstract void OnConvUserExtensionChanged(ArrayList<AIMConversation> changed);

    public abstract void OnConvLocalExtensionChanged(ArrayList<AIMConversation> changed);

    public abstract void OnConvTypingEvent(String cid, AIMConvTypingCommand command, AIMConvTypingMessageContent content);

    public abstract void OnConvUTagsChanged(ArrayList<AIMConversation> changed);

    public abstract void OnConvStatusChanged(ArrayList<AIMConversation> changed);

    public abstract void OnConvClearMessage(ArrayList<AIMConversation> changed);
}
