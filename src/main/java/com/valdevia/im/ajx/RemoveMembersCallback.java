/*
 * Reports the result of removing group members. Success or failure is reported to the script
 * callback first, and then the task's conversation id, raw member string and operator nick are
 * logged.
 */
package com.valdevia.im.ajx;

import unnamed.AimException;
import unnamed.Conversation;
import unnamed.ImLogUtil;
import unnamed.LoadListener;

public class RemoveMembersCallback implements LoadListener {
    public final RemoveMembersTask task;

    public RemoveMembersCallback(RemoveMembersTask task) {
        this.task = task;
    }

    @Override
    public void onLoaded(Conversation conversation) {
        // The listener receives the conversation but ignores it; only the fact that the call
        // completed is reported.
        task.module.successCallback(task.callback);
        ImLogUtil.logInfo("AjxModuleIm", "removeMembers()- onSuccess()," + "convID:" + task.conversationId + ",memberIds:" + task.memberIds + ",operatorNick:" + task.operatorNick);
    }

    @Override
    public void onFailed(AimException aimException) {
        task.module.failCallback(task.callback, aimException);
        ImLogUtil.logError("AjxModuleIm", "removeMembers()- onFailure()," + "convID:" + task.conversationId + ",memberIds:" + task.memberIds + ",operatorNick:" + task.operatorNick + ",error:" + aimException.toString());
    }
}
