// Stand-in for the Alibaba AIM IM SDK (not served): in-memory replacement, only the members the app calls.
package com.alibaba.android.ark;

import java.util.ArrayList;

public abstract class AIMGroupChangeListener {
    public abstract void OnGroupIconChanged(ArrayList<AIMConversation> changed);

    public abstract void OnGroupTitleChanged(ArrayList<AIMConversation> changed);

    public abstract void OnGroupKicked(ArrayList<String> cids);

    public abstract void OnGroupDismissed(ArrayList<String> cids);

    public abstract void OnGroupOwnerChanged(ArrayList<AIMConversation> changed);

    public abstract void OnGroupAdminChanged(ArrayList<AIMConversation> changed);

    public abstract void OnGroupMemberCountChanged(ArrayList<AIMConversation> changed);

    public abstract void OnGroupSilencedStatusChanged(ArrayList<AIMConversation> changed);

    public abstract void OnGroupSilenceAllChanged(ArrayList<AIMConversation> changed);

    public abstract void OnGroupSilencedEndtimeChanged(ArrayList<AIMConversation> changed);

    public abstract void OnGroupMemberPermissionsChanged(ArrayList<AIMConversation> changed);

    public abstract void OnGroupMemberRoleChanged(AIMGroupRoleChangedNotify notify);
}
