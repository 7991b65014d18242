// Stand-in for the Alibaba AIM IM SDK (not served): in-memory replacement, only the members the app calls.
package com.alibaba.android.ark;

import java.util.ArrayList;

public abstract class AIMConvListListener {
    public abstract void OnAddedConversations(ArrayList<AIMConversation> conversations);

    public abstract void OnRefreshedConversations(ArrayList<AIMConversation> conversations);

    public abstract void OnRemovedConversations(ArrayList<String> cids);
}
