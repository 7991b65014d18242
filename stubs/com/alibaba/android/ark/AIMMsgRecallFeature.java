// Stand-in for the Alibaba AIM IM SDK (not served): in-memory replacement, only the members the app calls.
package com.alibaba.android.ark;

public class AIMMsgRecallFeature {
    public int code;
    public java.util.HashMap<String, String> extension;
}
