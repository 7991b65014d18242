// Stands in for the Speex audio player (com.gauss.recorder.SpeexPlayer, a native decoder not
// served here): it decodes nothing and tells its listener the file started and finished.
package com.gauss.recorder;

public class SpeexPlayer {
    public interface o0o0o {
        void onStart();

        void onFinish();
    }

    private final String fileName;
    private o0o0o listener;

    public SpeexPlayer(String fileName) {
        this.fileName = fileName;
    }

    public void setPlayListener(o0o0o listener) {
        this.listener = listener;
    }

    public void syncStartPlay() {
        if (listener != null) {
            listener.onStart();
            listener.onFinish();
        }
    }

    public void stopPlay() {
    }
}
