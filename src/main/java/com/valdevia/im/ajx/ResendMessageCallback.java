/*
 * Reports a resend result: the resent message's JSON string goes to the script callback, and
 * errors go through the module's failure path.
 */
package com.valdevia.im.ajx;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import unnamed.AimException;
import unnamed.ImMessage;
import unnamed.MessageCallback;

public class ResendMessageCallback implements MessageCallback {
    public final ResendMessageTask task;

    public ResendMessageCallback(ResendMessageTask task) {
        this.task = task;
    }

    @Override
    public void onError(AimException aimException) {
        task.module.failCallback(task.callback, aimException);
    }

    /**
     * Progress updates are ignored; only the final result is reported.
     */
    @Override
    public void onProgress(double d) {
    }

    @Override
    public void onSuccess(ImMessage imMessage) {
        JsFunctionCallback jsFunctionCallback = task.callback;
        if (jsFunctionCallback != null) {
            jsFunctionCallback.callback(AjxModuleIm.CALLBACK_STR, imMessage.toJson().toString());
        }
    }
}
