package com.valdevia.im.ajx;

import unnamed.AimException;
import unnamed.ImMessage;
import unnamed.MessageCallback;

/**
 * Returns the sent audio message to JS as JSON. Progress updates are dropped.
 */
public class SendAudioCallback implements MessageCallback {
    public final SendAudioTask task;

    public SendAudioCallback(SendAudioTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(double progress) {
    }

    @Override
    public void onSuccess(ImMessage message) {
        // With no JS callback the sent message is discarded. The first argument here is null, not
        // CALLBACK_STR.
        if (this.task.callback != null) {
            this.task.callback.callback(null, message.toJson().toString());
        }
    }

    @Override
    public void onError(AimException error) {
        this.task.ajxModule.failCallback(this.task.callback, error);
    }
}
