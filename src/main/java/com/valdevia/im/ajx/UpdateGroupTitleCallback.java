/*
 * Reports the result of renaming a group. Success or failure goes to the script callback first,
 * followed by an info log, or an error log that includes the exception text.
 */
package com.valdevia.im.ajx;

import unnamed.AimException;
import unnamed.Conversation;
import unnamed.ImLogUtil;
import unnamed.LoadListener;

public class UpdateGroupTitleCallback implements LoadListener {
    public final UpdateGroupTitleTask task;

    public UpdateGroupTitleCallback(UpdateGroupTitleTask task) {
        this.task = task;
    }

    @Override
    public void onLoaded(Conversation conversation) {
        task.module.successCallback(task.callback);
        ImLogUtil.logInfo("AjxModuleIm", "updateGroupTitle onSuccess()");
    }

    @Override
    public void onFailed(AimException aimException) {
        task.module.failCallback(task.callback, aimException);
        ImLogUtil.logError("AjxModuleIm", "updateGroupTitle onFailure() " + aimException.toString());
    }
}
