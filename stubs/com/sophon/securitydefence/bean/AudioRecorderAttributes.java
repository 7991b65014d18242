// Stand-in for the trip-security SDK's audio format record (com.sophon.securitydefence.bean, not
// served): sample rate, channel count and bits per sample of the PCM the app hands it.
package com.sophon.securitydefence.bean;

public class AudioRecorderAttributes {
    public final int sampleRate;
    public final int channels;
    public final int bitsPerSample;

    public AudioRecorderAttributes(int sampleRate, int channels, int bitsPerSample) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.bitsPerSample = bitsPerSample;
    }
}
