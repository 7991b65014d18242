package com.valdevia.im.ajx;

import unnamed.AimException;
import unnamed.Conversation;
import unnamed.ImLogUtil;
import unnamed.LoadListener;

/**
 * Reports the disband result to the task's JS callback. The Conversation passed on success is
 * ignored, so only success or failure is signalled.
 */
public class DisbandGroupCallback implements LoadListener {
    public final DisbandGroupTask task;

    public DisbandGroupCallback(DisbandGroupTask task) {
        this.task = task;
    }

    @Override
    public void onLoaded(Conversation conversation) {
        this.task.ajxModule.successCallback(this.task.callback);
        ImLogUtil.logInfo("AjxModuleIm", "disbandGroup()-onSuccess().");
    }

    @Override
    public void onFailed(AimException error) {
        this.task.ajxModule.failCallback(this.task.callback, error);
        ImLogUtil.logError("AjxModuleIm", "disbandGroup()-onFailure()," + "error:" + error.toString());
    }
}
