/*
 * Relays the result of deleting a message back to the script side. Both failure and success go
 * through the owning task's module, using the script callback the task stored.
 */
package com.valdevia.im.ajx;

import unnamed.AimException;
import unnamed.ImCallback;

public class DeleteMessageCallback implements ImCallback {
    public final DeleteMessageTask task;

    public DeleteMessageCallback(DeleteMessageTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(AimException aimException) {
        task.module.failCallback(task.callback, aimException);
    }

    @Override
    public void onSuccess() {
        task.module.successCallback(task.callback);
    }
}
