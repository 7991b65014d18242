// Stand-in for the Alibaba speech SDK's INativeTtsCallback (engine events and audio chunks).
package com.alibaba.mit.nui;

public interface INativeTtsCallback {
    enum TtsEvent { TTS_EVENT_START, TTS_EVENT_END, TTS_EVENT_CANCEL, TTS_EVENT_PAUSE, TTS_EVENT_RESUME, TTS_EVENT_ERROR }

    void onTtsEventCallback(TtsEvent event, String taskId, int code);

    void onTtsDataCallback(String info, int infoLen, byte[] data);

    void onTtsVolCallback(int volume);
}
