package com.valdevia.im.ajx;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import unnamed.AimException;
import unnamed.ConvCreateCallback;
import unnamed.Conversation;
import unnamed.ImLogUtil;

/**
 * Clears the unread count of whichever conversation is obtained. It keeps no conversation id and
 * makes no login check before the call.
 */
public class ClearUnreadCountTask implements ConvCreateCallback {
    public final AjxModuleIm ajxModule;
    public final JsFunctionCallback callback;

    public ClearUnreadCountTask(AjxModuleIm ajxModule, JsFunctionCallback cb) {
        this.ajxModule = ajxModule;
        this.callback = cb;
    }

    @Override
    public void onLoaded(Conversation conversation) {
        conversation.clearUnreadMessageCount(new ClearUnreadCountCallback(this));
    }

    @Override
    public void onFailed(AimException error) {
        // Logs the error before failing the JS callback.
        ImLogUtil.logError("AjxModuleIm", "clearConversationUnreadMessageCount getConversation fail: " + error.toString());
        this.ajxModule.failCallback(this.callback, error);
    }
}
