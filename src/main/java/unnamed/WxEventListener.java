package unnamed;

/**
 * The CCRC risk manager (CcrcManager) as its callers reach it: its start, registering and
 * unregistering a listener of its ASR results, the audio-record sequence info of the current
 * order, and the notice that ASR is off for a sequence.
 */
public interface WxEventListener {
    void init();

    void unregisterCallback(StringCallback2 callback);

    void registerCallback(StringCallback2 callback);

    void sendAsrDisable(String sequenceInfo);

    void updateCroConfig(String sequenceInfo);

}
