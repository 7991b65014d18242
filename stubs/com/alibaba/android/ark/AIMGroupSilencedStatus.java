// Stand-in for the Alibaba AIM IM SDK (not served): in-memory replacement, only the members the app calls.
package com.alibaba.android.ark;

public enum AIMGroupSilencedStatus {
    GROUP_SILENCE_STATUS_NORMAL, GROUP_SILENCE_STATUS_IN_WHITELIST, GROUP_SILENCE_STATUS_IN_BLACKLIST
}
