package com.valdevia.im.ajx;

import java.util.List;

import unnamed.AimException;
import unnamed.GroupMember;
import unnamed.IceGatherCallback;
import unnamed.ImLogUtil;

/**
 * Reports the add-members result to the task's JS callback. The returned member list is not passed
 * on. Success and failure both log the conversation id, the raw memberIds JSON and the operator
 * nick.
 */
public class AddMembersCallback implements IceGatherCallback {
    public final AddMembersTask task;

    public AddMembersCallback(AddMembersTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(List<GroupMember> list) {
        this.task.ajxModule.successCallback(this.task.callback);
        ImLogUtil.logInfo("AjxModuleIm", "addMembers()-OnSuccess()," + "convID:" + this.task.conversationId + ",memberIds:" + this.task.memberIds + ",operatorNick:" + this.task.operatorNick);
    }

    @Override
    public void onError(AimException error) {
        this.task.ajxModule.failCallback(this.task.callback, error);
        ImLogUtil.logError("AjxModuleIm", "addMembers()-OnFailure()," + "convID:" + this.task.conversationId + ",memberIds:" + this.task.memberIds + ",operatorNick:" + this.task.operatorNick);
    }
}
