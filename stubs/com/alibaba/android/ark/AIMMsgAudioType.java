// Stand-in for the Alibaba AIM IM SDK (not served): in-memory replacement, only the members the app calls.
package com.alibaba.android.ark;

public enum AIMMsgAudioType {
    AUDIO_TYPE_UNKNOWN(-1), AUDIO_TYPE_OPUS(0), AUDIO_TYPE_OGG(1), AUDIO_TYPE_AMR(2);

    private final int value;

    AIMMsgAudioType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
