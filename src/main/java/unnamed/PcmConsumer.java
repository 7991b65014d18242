/*
 * A single-method callback that receives a sample array and a length with each read.
 */
package unnamed;

/**
 * Receives each full read of 16-bit PCM from AudioRecorder2. The array is reused for the next
 * read, so a consumer must use or copy it inside the call.
 */
public interface PcmConsumer {
    void onPcmData(short[] data, int length);
}
