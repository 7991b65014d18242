// Stand-in for the Alibaba AIM IM SDK (not served): in-memory replacement, only the members the app calls.
package com.alibaba.android.ark;

import java.util.ArrayList;

public abstract class AIMGroupMemberChangeListener {
    public abstract void OnAddedMembers(ArrayList<AIMGroupMember> members);

    public abstract void OnRemovedMembers(ArrayList<AIMGroupMember> members);

    public abstract void OnUpdatedMembers(ArrayList<AIMGroupMember> members);
}
