package com.valdevia.im.ajx;

import unnamed.AimException;
import unnamed.Conversation;
import unnamed.ImLogUtil;
import unnamed.LoadListener;

/**
 * Reports the quit result to the task's JS callback. The Conversation given on success is ignored
 * and no data is returned.
 */
public class QuitGroupCallback implements LoadListener {
    public final QuitGroupTask task;

    public QuitGroupCallback(QuitGroupTask task) {
        this.task = task;
    }

    @Override
    public void onLoaded(Conversation conversation) {
        this.task.ajxModule.successCallback(this.task.callback);
        ImLogUtil.logInfo("AjxModuleIm", "quitGroup onSuccess()");
    }

    @Override
    public void onFailed(AimException error) {
        this.task.ajxModule.failCallback(this.task.callback, error);
        ImLogUtil.logError("AjxModuleIm", "quitGroup onFailure(): "+error.toString());
    }
}
