package com.valdevia.im.ajx;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import unnamed.AimException;
import unnamed.ConvCreateCallback;
import unnamed.Conversation;
import unnamed.ImLogUtil;
import unnamed.MessageFactory;

/**
 * Deletes the messages listed in messageIds, a JSON list that MessageFactory converts. Unlike the
 * group tasks, this makes no login check before calling the conversation.
 */
public class DeleteMessageListTask implements ConvCreateCallback {
    public final String conversationId;
    public final AjxModuleIm ajxModule;
    public final JsFunctionCallback callback;
    public final String messageIds;

    public DeleteMessageListTask(AjxModuleIm ajxModule, String list, JsFunctionCallback cb, String convId) {
        this.ajxModule = ajxModule;
        this.messageIds = list;
        this.callback = cb;
        this.conversationId = convId;
    }

    @Override
    public void onLoaded(Conversation conversation) {
        conversation.deleteMessage(MessageFactory.parseIdList(this.messageIds), new DeleteMessageListCallback(this));
    }

    @Override
    public void onFailed(AimException error) {
        // Logs the conversation id and the raw id list before failing the JS callback.
        ImLogUtil.logError("AjxModuleIm", "deleteMessageList getConversation fail: " + this.conversationId + "/" + this.messageIds + "/" + error.getMessage());
        this.ajxModule.failCallback(this.callback, error);
    }
}
