// Stand-in for the Alibaba AIM IM SDK (not served): in-memory replacement, only the members the app calls.
package com.alibaba.android.ark;

import java.util.ArrayList;

public abstract class AIMGroupListMembersListener {
    public abstract void OnSuccess(ArrayList<AIMGroupMember> members);

    public abstract void OnFailure(AIMError error);
}
