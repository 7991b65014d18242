/*
 * Callback for recorded audio; copy data if it must outlive the call.
 */
package unnamed;

/**
 * Receives each read of recorded 16-bit PCM; the array is reused for the next read.
 */
public interface SuccessResult {
    void onAudioData(short[] data, int size);
}
