// Stand-in for the Alibaba speech SDK's NativeNui engine. It synthesises nothing: each utterance
// is reported started and ended at once, and a cancel reports the one still running.
package com.alibaba.mit.nui;

import java.util.HashMap;
import java.util.Map;

public class NativeNui {
    private final Map<String, String> params = new HashMap<>();
    private INativeTtsCallback callback;
    private String currentTask;

    public NativeNui(Constants.ModeType mode) {
    }

    /**
     * level and saveLog are ignored, so no engine log is written as the real SDK's does; the only
     * failure is a null callback or a null or empty ticket.
     */
    public int tts_initialize(INativeTtsCallback callback, String ticket, Constants.LogLevel level, boolean saveLog) {
        if (callback == null || ticket == null || ticket.isEmpty()) {
            params.put("error_msg", "invalid ticket");
            return -1;
        }
        this.callback = callback;
        return 0;
    }

    public String getparamTts(String key) {
        String value = params.get(key);
        return value != null ? value : "";
    }

    public int setparamTts(String key, String value) {
        params.put(key, value);
        return 0;
    }

    /**
     * priority and text are ignored, and onTtsDataCallback is never called, so no audio reaches
     * the callback; the real engine streams the synthesised audio through that callback between
     * the start and end events.
     */
    public int startTts(String priority, String taskId, String text) {
        if (callback == null) {
            params.put("error_msg", "not initialized");
            return -1;
        }
        currentTask = taskId;
        callback.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_START, taskId, 0);
        if (taskId.equals(currentTask)) {
            currentTask = null;
            callback.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_END, taskId, 0);
        }
        return 0;
    }

    public int cancelTts(String taskId) {
        if (callback == null) {
            return -1;
        }
        String task = currentTask;
        currentTask = null;
        if (task != null) {
            callback.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_CANCEL, task, 0);
        }
        return 0;
    }
}
