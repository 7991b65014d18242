// Stand-in for the Alibaba AIM IM SDK (not served): in-memory replacement, only the members the app calls.
package com.alibaba.android.ark;

public enum AIMConvType {
    CONV_TYPE_UNKNOW, CONV_TYPE_SINGLE, CONV_TYPE_GROUP
}
