// Stand-in for the Alibaba AIM IM SDK (not served): in-memory replacement, only the members the app calls.
package com.alibaba.android.ark;

public class AIMGroupMember {
    public String cid;
    public AIMUserId uid;
    public AIMGroupMemberRole role = AIMGroupMemberRole.GROUP_MEMBER_ROLE_TYPE_NORMAL;
    public long createdAt;
    public String groupNick;
}
