// Stand-in for the Alibaba content-risk (CCRC) SDK, not served: an audio sample of a recording
// sequence, with extra fields, as a risk sample for detection.
package com.alibaba.security.wukong.model;

import java.util.Map;

public class AudioSequenceSample extends CCRCRiskSample {
    public final String sequenceId;
    public final AudioSample sample;
    public Map<String, Object> extras;

    public AudioSequenceSample(String sequenceId, AudioSample sample) {
        this.sequenceId = sequenceId;
        this.sample = sample;
    }
}
