package com.valdevia.im.ajx;

import unnamed.AimException;
import unnamed.ImCallback;

/**
 * Passes the outcome of deleting messages to the task's JS callback. Success carries no data.
 */
public class DeleteMessageListCallback implements ImCallback {
    public final DeleteMessageListTask task;

    public DeleteMessageListCallback(DeleteMessageListTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess() {
        this.task.ajxModule.successCallback(this.task.callback);
    }

    @Override
    public void onFailure(AimException error) {
        this.task.ajxModule.failCallback(this.task.callback, error);
    }
}
