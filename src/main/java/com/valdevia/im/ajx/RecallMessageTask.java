/*
 * Recalls one message for a JS request in two asynchronous steps. This object first receives the
 * loaded conversation through onLoaded or onFailed, then acts as the ImCallback of recallMessage,
 * and each failure is passed to module.failCallback.
 */
package com.valdevia.im.ajx;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import unnamed.AimException;
import unnamed.ConvCreateCallback;
import unnamed.Conversation;
import unnamed.ImCallback;
import unnamed.ImLogUtil;

/**
 * Recalls one message once its conversation is loaded.
 */
public class RecallMessageTask implements ConvCreateCallback, ImCallback {
    public final AjxModuleIm module;
    public final String messageId;
    public final JsFunctionCallback callback;
    public final String conversationId;

    public RecallMessageTask(AjxModuleIm module, String messageId, JsFunctionCallback callback, String conversationId) {
        this.module = module;
        this.messageId = messageId;
        this.callback = callback;
        this.conversationId = conversationId;
    }

    @Override
    public void onLoaded(Conversation conversation) {
        conversation.recallMessage(messageId, this);
    }

    @Override
    public void onFailed(AimException aimException) {
        // The log names the conversation, the message and the error, in that order, split by
        // slashes.
        ImLogUtil.logError("AjxModuleIm", "recallMessage getConversation fail: " + conversationId + "/" + messageId + "/" + aimException.getMessage());
        module.failCallback(callback, aimException);
    }

    @Override
    public void onSuccess() {
        // Success carries no data; JS receives only module's success answer.
        module.successCallback(callback);
    }

    @Override
    public void onFailure(AimException aimException) {
        module.failCallback(callback, aimException);
    }
}
