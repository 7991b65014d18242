/*
 * Updates the local extension map of one message once its conversation has been resolved. The map
 * is passed to updateMessageLocalExtension as given, and UpdateMessageExtensionCallback reports
 * the outcome.
 */
package com.valdevia.im.ajx;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import java.util.HashMap;

import unnamed.AimException;
import unnamed.ConvCreateCallback;
import unnamed.Conversation;
import unnamed.ImLogUtil;

public class UpdateMessageExtensionTask implements ConvCreateCallback {
    public final AjxModuleIm module;
    public final String messageId;
    public final HashMap localExtension;
    public final JsFunctionCallback callback;

    public UpdateMessageExtensionTask(AjxModuleIm module, String messageId, HashMap localExtension, JsFunctionCallback callback) {
        this.module = module;
        this.messageId = messageId;
        this.localExtension = localExtension;
        this.callback = callback;
    }

    @Override
    public void onLoaded(Conversation conversation) {
        conversation.updateMessageLocalExtension(this.messageId, this.localExtension, new UpdateMessageExtensionCallback(this));
    }

    @Override
    public void onFailed(AimException aimException) {
        // Only the error message is logged, because the task stores no conversation id and the
        // message id is left out of the line.
        ImLogUtil.logError("AjxModuleIm", "updateMessageLocalExtension getConversation fail: " + aimException.getMessage());
        this.module.failCallback(this.callback, aimException);
    }
}
