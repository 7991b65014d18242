package com.valdevia.im.ajx;

import unnamed.AimException;
import unnamed.ImCallback;

/**
 * Tells the task's JS callback whether clearing the unread count worked. No payload is sent.
 */
public class ClearUnreadCountCallback implements ImCallback {
    public final ClearUnreadCountTask task;

    public ClearUnreadCountCallback(ClearUnreadCountTask task) {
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
