// Stand-in for the Alibaba AIM IM SDK (not served): in-memory replacement, only the members the app calls.
package com.alibaba.android.ark;

public enum AIMGroupMemberRole {
    GROUP_MEMBER_ROLE_TYPE_UNKNOW(0), GROUP_MEMBER_ROLE_TYPE_OWNER(1), GROUP_MEMBER_ROLE_TYPE_ADMIN(2), GROUP_MEMBER_ROLE_TYPE_NORMAL(3);

    private final int value;

    AIMGroupMemberRole(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
