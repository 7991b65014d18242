// Stand-in for the trip-security SDK's start config (com.sophon.securitydefence.service, not
// served): the audio format, the app's delegates, the ASR switch and the SDK's working folder.
package com.sophon.securitydefence.service;

import com.sophon.securitydefence.bean.ASRSampleInfo;
import com.sophon.securitydefence.bean.AudioRecorderAttributes;

public class SecurityDefenceConfig {
    public final AudioRecorderAttributes audioAttributes;
    public final SecurityDefenceDelegate delegate;
    public final ASRSampleInfo asrSampleInfo;
    public final String workDir;

    public SecurityDefenceConfig(AudioRecorderAttributes audioAttributes, SecurityDefenceDelegate delegate,
                                 ASRSampleInfo asrSampleInfo, String workDir) {
        this.audioAttributes = audioAttributes;
        this.delegate = delegate;
        this.asrSampleInfo = asrSampleInfo;
        this.workDir = workDir;
    }
}
