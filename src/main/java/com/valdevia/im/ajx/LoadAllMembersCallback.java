package com.valdevia.im.ajx;

import java.util.List;

import org.json.JSONArray;

import unnamed.AimException;
import unnamed.GroupMember;
import unnamed.ImLogUtil;
import unnamed.ListCallback;

/**
 * Returns the group's members to JS as a JSON array string.
 */
public class LoadAllMembersCallback implements ListCallback {
    public final LoadAllMembersTask task;

    public LoadAllMembersCallback(LoadAllMembersTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(List<GroupMember> list) {
        JSONArray array = new JSONArray();
        // A null or empty list still yields "[]", so a successful call always hands JS an array.
        if (list != null && list.size() > 0) {
            for (GroupMember member : list) {
                array.put(member.toJson());
            }
        }
        this.task.callback.callback(AjxModuleIm.CALLBACK_STR, array.toString());
        ImLogUtil.logInfo("AjxModuleIm", "loadAllMembers() OnRefresh()," + "convID:" + this.task.conversationId + ",members:" + array.toString());
    }

    @Override
    public void onError(AimException error) {
        this.task.ajxModule.failCallback(this.task.callback, error);
        ImLogUtil.logError("AjxModuleIm", "loadAllMembers OnFailure():" + error.toString());
    }

    @Override
    public void onUpdate(List<GroupMember> list) {
    }
}
