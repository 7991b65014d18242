package com.valdevia.im.ajx;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import java.util.HashMap;

import unnamed.AimException;
import unnamed.ConvCreateCallback;
import unnamed.Conversation;
import unnamed.ImLogUtil;
import unnamed.TextMessageContent;

/**
 * Sends text content and its extension map once the conversation is obtained. No login check is
 * made. Within this class, conversationId and bizId are used only for the error log.
 */
public class SendTextTask implements ConvCreateCallback {
    public final AjxModuleIm ajxModule;
    public final TextMessageContent textContent;
    public final JsFunctionCallback callback;
    public final HashMap extension;
    public final String conversationId;
    public final String bizId;

    public SendTextTask(AjxModuleIm ajxModule, TextMessageContent text, HashMap extension, JsFunctionCallback callback, String conversationId, String bizId) {
        this.ajxModule = ajxModule;
        this.textContent = text;
        this.extension = extension;
        this.callback = callback;
        this.conversationId = conversationId;
        this.bizId = bizId;
    }

    @Override
    public void onLoaded(Conversation conversation) {
        conversation.sendText(this.textContent, extension, new SendTextCallback(this));
    }

    @Override
    public void onFailed(AimException error) {
        // Logs both ids and the error message before failing the JS callback.
        ImLogUtil.logError("AjxModuleIm", "sendText getConversation fail: " + conversationId + "/" + bizId + "/" + error.getMessage());
        ajxModule.failCallback(this.callback, error);
    }
}
