// Stand-in for the Alibaba AIM IM SDK (not served): in-memory replacement, only the members the app calls.
package com.alibaba.android.ark;

public enum AIMConvStatus {
    CONV_STATUS_UNKNOWN(-1), CONV_STATUS_HIDE(0), CONV_STATUS_NORMAL(1), CONV_STATUS_OFFLINE(2), CONV_STATUS_KICKED(3), CONV_STATUS_DISMISSED(4);

    private final int value;

    AIMConvStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
