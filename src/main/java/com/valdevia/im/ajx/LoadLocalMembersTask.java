/*
 * One object carries a JS member-list request through two asynchronous steps: as
 * ConvCreateCallback it receives the loaded conversation, and as DataCallback it receives the
 * member list. Every failure, whether not logged in, unparsable numbers, loading or listing, ends
 * in ajxModule.failCallback, and success sends the members as JSON through the JS callback.
 */
package com.valdevia.im.ajx;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import java.util.List;

import unnamed.AimException;
import unnamed.ConvCreateCallback;
import unnamed.Conversation;
import unnamed.ConversationUtil;
import unnamed.DataCallback;
import unnamed.GroupMember;
import unnamed.ImLogUtil;
import unnamed.ImService;

/**
 * Lists a page of the group's members (offset and page size arrive as digit strings) once the
 * conversation is loaded, and returns them to JS as a JSON array.
 */
public class LoadLocalMembersTask implements ConvCreateCallback, DataCallback {
    public final AjxModuleIm ajxModule;
    public final JsFunctionCallback callback;
    public final String conversationId;
    public final String offset;
    public final String pageSize;

    public LoadLocalMembersTask(AjxModuleIm ajxModule, JsFunctionCallback callback, String conversationId, String offset, String pageSize) {
        this.ajxModule = ajxModule;
        this.callback = callback;
        this.conversationId = conversationId;
        this.offset = offset;
        this.pageSize = pageSize;
    }

    @Override
    public void onLoaded(Conversation conversation) {
        // Login is checked before anything else, so a logged-out call fails with code -4 even when
        // offset and pageSize are invalid.
        if (!ImService.getInstance().isLoggedIn()) {
            ajxModule.failCallback(callback, new AimException(-4, String.format("%s, you are not login.", "loadLocalMembers() fail")));
            return;
        }
        long start;
        long count;
        try {
            // "20" and "10" list from offset 20 with up to 10 members; "abc", "" or null throws
            // NumberFormatException.
            start = Long.parseLong(offset);
            count = Long.parseLong(pageSize);
        } catch (NumberFormatException e) {
            // Code -2 tells JS that its paging arguments could not be read.
            ajxModule.failCallback(callback, new AimException(-2, "offset or pageSize is error."));
            return;
        }
        // This object is passed again, so the listing's result comes back to onSuccess or
        // onFailure below.
        conversation.listGroupMembers(conversationId, start, count, this);
    }

    @Override
    public void onFailed(AimException aimException) {
        ajxModule.failCallback(callback, aimException);
        ImLogUtil.logError("AjxModuleIm", "loadLocalMembers getConversation fail: " + aimException.toString());
    }

    @Override
    public void onSuccess(List<GroupMember> list) {
        // The member list becomes a JSON array string passed after CALLBACK_STR.
        callback.callback(AjxModuleIm.CALLBACK_STR, ConversationUtil.membersToJson(list).toString());
    }

    @Override
    public void onFailure(AimException aimException) {
        ajxModule.failCallback(callback, aimException);
    }
}
