/*
 * Deletes one message once its conversation has been resolved. The task itself is the listener for
 * the conversation lookup. onLoaded issues the delete and DeleteMessageCallback reports its
 * result, while onFailed reports a lookup error straight away.
 */
package com.valdevia.im.ajx;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import java.util.ArrayList;

import unnamed.AimException;
import unnamed.ConvCreateCallback;
import unnamed.Conversation;
import unnamed.ImLogUtil;

public class DeleteMessageTask implements ConvCreateCallback {
    public final AjxModuleIm module;
    public final String messageId;
    public final JsFunctionCallback callback;
    public final String conversationId;

    public DeleteMessageTask(AjxModuleIm module, String messageId, JsFunctionCallback callback, String conversationId) {
        this.module = module;
        this.messageId = messageId;
        this.callback = callback;
        this.conversationId = conversationId;
    }

    @Override
    public void onLoaded(Conversation conversation) {
        // deleteMessage takes a list of ids, so the single stored id is wrapped in a one-element
        // list.
        ArrayList<String> messageIds = new ArrayList<>();
        messageIds.add(this.messageId);
        conversation.deleteMessage(messageIds, new DeleteMessageCallback(this));
    }

    @Override
    public void onFailed(AimException aimException) {
        // The log joins conversation id, message id and error text with slashes before the script
        // callback is failed.
        ImLogUtil.logError("AjxModuleIm", "deleteMessage getConversation fail: " + this.conversationId + "/" + this.messageId + "/" + aimException.getMessage());
        this.module.failCallback(this.callback, aimException);
    }
}
