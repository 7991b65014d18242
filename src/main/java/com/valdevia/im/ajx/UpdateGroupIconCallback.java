/*
 * Reports the result of updating a group icon, reaching the module through the task's ajxModule
 * field. Success or failure is reported to the script callback before the log line is written.
 */
package com.valdevia.im.ajx;

import unnamed.AimException;
import unnamed.Conversation;
import unnamed.ImLogUtil;
import unnamed.LoadListener;

public class UpdateGroupIconCallback implements LoadListener {
    public final UpdateGroupIconTask task;

    public UpdateGroupIconCallback(UpdateGroupIconTask task) {
        this.task = task;
    }

    @Override
    public void onLoaded(Conversation conversation) {
        task.ajxModule.successCallback(task.callback);
        ImLogUtil.logInfo("AjxModuleIm", "updateGroupIcon() onSuccess()");
    }

    @Override
    public void onFailed(AimException aimException) {
        task.ajxModule.failCallback(task.callback, aimException);
        ImLogUtil.logError("AjxModuleIm", "updateGroupIcon()- onFailure() " + aimException.getMessage());
    }
}
