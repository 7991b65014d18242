/*
 * Loads a page of messages from a conversation once the conversation has been resolved. The start
 * time and page size pass through unchanged, and LoadMessageListCallback delivers the page to
 * script.
 */
package com.valdevia.im.ajx;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import unnamed.AimException;
import unnamed.ConvCreateCallback;
import unnamed.Conversation;
import unnamed.ImLogUtil;

public class LoadMessageListTask implements ConvCreateCallback {
    public final AjxModuleIm module;
    public final long startTime;
    public final int count;
    public final JsFunctionCallback callback;

    public LoadMessageListTask(AjxModuleIm module, long startTime, int count, JsFunctionCallback callback) {
        this.module = module;
        this.startTime = startTime;
        this.count = count;
        this.callback = callback;
    }

    @Override
    public void onLoaded(Conversation conversation) {
        conversation.loadMessages(this.startTime, this.count, new LoadMessageListCallback(this));
    }

    @Override
    public void onFailed(AimException aimException) {
        // Only the exception text is logged, because this task keeps no conversation or message
        // id.
        ImLogUtil.logError("AjxModuleIm", "loadMessageList getConversation fail: " + aimException.toString());
        this.module.failCallback(this.callback, aimException);
    }
}
