/*
 * A writer pushes bytes through onAudioData, and a reader takes what is buffered through getData.
 */
package unnamed;

/**
 * Receives encoded audio bytes and gives back what it has buffered.
 */
public interface AudioConsumer {
    byte[] getData();

    void onAudioData(byte[] audioData, int length);
}
