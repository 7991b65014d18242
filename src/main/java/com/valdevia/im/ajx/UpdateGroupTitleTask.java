/*
 * Renames a group conversation after it has been resolved, passing conversation id, new title and
 * operator nick to updateGroupTitle. UpdateGroupTitleCallback relays the result.
 */
package com.valdevia.im.ajx;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import unnamed.AimException;
import unnamed.ConvCreateCallback;
import unnamed.Conversation;
import unnamed.ImLogUtil;
import unnamed.ImService;

public class UpdateGroupTitleTask implements ConvCreateCallback {
    public final AjxModuleIm module;
    public final JsFunctionCallback callback;
    public final String conversationId;
    public final String title;
    public final String operatorNick;

    public UpdateGroupTitleTask(AjxModuleIm module, JsFunctionCallback callback, String conversationId, String title, String operatorNick) {
        this.module = module;
        this.callback = callback;
        this.conversationId = conversationId;
        this.title = title;
        this.operatorNick = operatorNick;
    }

    @Override
    public void onLoaded(Conversation conversation) {
        // The login check runs only after the lookup succeeds. When not logged in it fails with
        // code -4 and the message "updateGroupTitle() fail, you are not login.", and unlike
        // RemoveMembersTask it writes no log line.
        if (!ImService.getInstance().isLoggedIn()) {
            module.failCallback(callback, new AimException(-4, String.format("%s, you are not login.", "updateGroupTitle() fail")));
            return;
        }
        conversation.updateGroupTitle(conversationId, title, operatorNick, new UpdateGroupTitleCallback(this));
    }

    @Override
    public void onFailed(AimException aimException) {
        module.failCallback(callback, aimException);
        ImLogUtil.logError("AjxModuleIm", "updateGroupTitle getConversation fail: " + aimException.toString());
    }
}
