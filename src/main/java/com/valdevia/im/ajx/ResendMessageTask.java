/*
 * Resends an existing message once its conversation has been resolved, passing both the
 * conversation id and the message id to resendMessage. ResendMessageCallback returns the resent
 * message to script.
 */
package com.valdevia.im.ajx;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import unnamed.AimException;
import unnamed.ConvCreateCallback;
import unnamed.Conversation;
import unnamed.ImLogUtil;

public class ResendMessageTask implements ConvCreateCallback {
    public final AjxModuleIm module;
    public final String conversationId;
    public final String messageId;
    public final JsFunctionCallback callback;

    public ResendMessageTask(AjxModuleIm module, String conversationId, String messageId, JsFunctionCallback callback) {
        this.module = module;
        this.conversationId = conversationId;
        this.messageId = messageId;
        this.callback = callback;
    }

    @Override
    public void onLoaded(Conversation conversation) {
        conversation.resendMessage(this.conversationId, this.messageId, new ResendMessageCallback(this));
    }

    @Override
    public void onFailed(AimException aimException) {
        // The log joins conversation id, message id and error message with slashes, so a failed
        // lookup can be matched to the message being resent.
        ImLogUtil.logError("AjxModuleIm", "resendMessage getConversation fail: " + this.conversationId + "/" + this.messageId + "/" + aimException.getMessage());
        this.module.failCallback(this.callback, aimException);
    }
}
