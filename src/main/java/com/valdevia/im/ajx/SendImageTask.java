/*
 * Sends a prepared ImageMessage with its extension map into a conversation after the conversation
 * has been resolved, and SendImageCallback relays the result.
 */
package com.valdevia.im.ajx;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import java.util.HashMap;

import unnamed.AimException;
import unnamed.ConvCreateCallback;
import unnamed.Conversation;
import unnamed.ImLogUtil;
import unnamed.ImageMessage;

public class SendImageTask implements ConvCreateCallback {
    public final AjxModuleIm module;
    public final ImageMessage image;
    public final HashMap extension;
    public final JsFunctionCallback callback;
    /**
     * conversationId and fileName are read only by the failure log; the send itself works on the
     * resolved Conversation.
     */
    public final String conversationId;
    public final String fileName;

    public SendImageTask(AjxModuleIm module, ImageMessage image, HashMap extension, JsFunctionCallback callback, String conversationId, String fileName) {
        this.module = module;
        this.image = image;
        this.extension = extension;
        this.callback = callback;
        this.conversationId = conversationId;
        this.fileName = fileName;
    }

    @Override
    public void onLoaded(Conversation conversation) {
        conversation.sendImage(this.image, this.extension, new SendImageCallback(this));
    }

    @Override
    public void onFailed(AimException aimException) {
        // A lookup failure is logged with the conversation id and file name before the script
        // callback is failed.
        ImLogUtil.logError("AjxModuleIm", "sendImage getConversation fail: " + this.conversationId + "/" + this.fileName + "/" + aimException.getMessage());
        this.module.failCallback(this.callback, aimException);
    }
}
