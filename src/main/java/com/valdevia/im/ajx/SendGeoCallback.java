/*
 * Reports a location send result. On success the sent message's JSON string goes to the script
 * callback if one was given, on error the module's failure path is used, and progress is ignored.
 */
package com.valdevia.im.ajx;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import unnamed.AimException;
import unnamed.ImMessage;
import unnamed.MessageCallback;

public class SendGeoCallback implements MessageCallback {
    public final SendGeoTask task;

    public SendGeoCallback(SendGeoTask task) {
        this.task = task;
    }

    @Override
    public void onError(AimException aimException) {
        this.task.module.failCallback(this.task.callback, aimException);
    }

    @Override
    public void onProgress(double d) {
    }

    @Override
    public void onSuccess(ImMessage imMessage) {
        JsFunctionCallback jsFunctionCallback = this.task.callback;
        if (jsFunctionCallback != null) {
            jsFunctionCallback.callback(AjxModuleIm.CALLBACK_STR, imMessage.toJson().toString());
        }
    }
}
