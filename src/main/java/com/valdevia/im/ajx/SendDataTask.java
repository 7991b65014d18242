/*
 * Sends a BinaryMessage with its string extension map for a JS request. This object first receives
 * the loaded conversation, then serves as the MessageCallback of sendCustom; the sent message
 * returns to JS as JSON, and each failure goes to module.failCallback.
 */
package com.valdevia.im.ajx;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import java.util.HashMap;

import unnamed.AimException;
import unnamed.BinaryMessage;
import unnamed.ConvCreateCallback;
import unnamed.Conversation;
import unnamed.ImLogUtil;
import unnamed.ImMessage;
import unnamed.MessageCallback;

/**
 * Sends custom data once the conversation is loaded and returns the sent message to JS.
 */
public class SendDataTask implements ConvCreateCallback, MessageCallback {
    public final AjxModuleIm module;
    public final BinaryMessage data;
    public final HashMap<String, String> extension;
    public final JsFunctionCallback callback;
    /**
     * conversationId and param appear only in the log line of onFailed.
     */
    public final String conversationId;
    public final String param;

    public SendDataTask(AjxModuleIm module, BinaryMessage data, HashMap<String, String> extension,
                        JsFunctionCallback callback, String conversationId, String param) {
        this.module = module;
        this.data = data;
        this.extension = extension;
        this.callback = callback;
        this.conversationId = conversationId;
        this.param = param;
    }

    @Override
    public void onLoaded(Conversation conversation) {
        conversation.sendCustom(data, extension, this);
    }

    @Override
    public void onFailed(AimException aimException) {
        ImLogUtil.logError("AjxModuleIm", "sendData getConversation fail: " + conversationId + "/" + param + "/" + aimException.getMessage());
        module.failCallback(callback, aimException);
    }

    @Override
    public void onSuccess(ImMessage message) {
        // A null JS callback gets no success answer.
        if (callback != null) {
            callback.callback(AjxModuleIm.CALLBACK_STR, message.toJson().toString());
        }
    }

    /**
     * Progress reports are ignored; JS hears only the final result or error.
     */
    @Override
    public void onProgress(double progress) {
    }

    @Override
    public void onError(AimException aimException) {
        module.failCallback(callback, aimException);
    }
}
