/*
 * Relays the result of updating a message's local extension: success and failure both go through
 * the owning task's module, using the task's script callback.
 */
package com.valdevia.im.ajx;

import unnamed.AimException;
import unnamed.ImCallback;

public class UpdateMessageExtensionCallback implements ImCallback {
    public final UpdateMessageExtensionTask task;

    public UpdateMessageExtensionCallback(UpdateMessageExtensionTask task) {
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
