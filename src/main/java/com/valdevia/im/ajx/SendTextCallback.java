package com.valdevia.im.ajx;

import unnamed.AimException;
import unnamed.ImMessage;
import unnamed.MessageCallback;

/**
 * Returns the sent text message to JS as JSON, with CALLBACK_STR as the first argument. Progress
 * updates are ignored.
 */
public class SendTextCallback implements MessageCallback {
    public final SendTextTask task;

    public SendTextCallback(SendTextTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(double progress) {
    }

    @Override
    public void onSuccess(ImMessage message) {
        // With no JS callback the sent message is discarded.
        if (task.callback != null) {
            task.callback.callback(AjxModuleIm.CALLBACK_STR, message.toJson().toString());
        }
    }

    @Override
    public void onError(AimException error) {
        task.ajxModule.failCallback(task.callback, error);
    }
}
