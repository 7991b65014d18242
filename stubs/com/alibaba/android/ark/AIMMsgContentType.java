// Stand-in for the Alibaba AIM IM SDK (not served): in-memory replacement, only the members the app calls.
package com.alibaba.android.ark;

public enum AIMMsgContentType {
    CONTENT_TYPE_UNKNOW(-1), CONTENT_TYPE_TEXT(1), CONTENT_TYPE_IMAGE(2), CONTENT_TYPE_AUDIO(3), CONTENT_TYPE_GEO(5), CONTENT_TYPE_CUSTOM(101);

    private final int value;

    AIMMsgContentType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
