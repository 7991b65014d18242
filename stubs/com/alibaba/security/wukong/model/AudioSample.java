// Stand-in for the Alibaba content-risk (CCRC) SDK, not served: one recorded audio chunk (id, time,
// bytes, size) as the app hands it to the SDK.
package com.alibaba.security.wukong.model;

public class AudioSample {
    public final String sampleId;
    public final long timestamp;
    public final byte[] data;
    public final int size;

    public AudioSample(String sampleId, long timestamp, byte[] data, int size) {
        this.sampleId = sampleId;
        this.timestamp = timestamp;
        this.data = data;
        this.size = size;
    }
}
