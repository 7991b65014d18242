/*
 * Interface for a store of AudioBlock values keyed by an int, with sample rate and channel count
 * getters and a release call.
 */
package unnamed;

/**
 * Keeps the recorded audio blocks handed to a page: AudioBufferWriter asks it for the current
 * handle (getSampleRate), looks up the block stored under that handle and stores a new one.
 */
public interface RecordManager {
    AudioBlock getFrame(int timeSecond);

    int getSampleRate();

    int getChannelCount();

    void release();

    void setFrame(int timeSecond, AudioBlock block);
}
