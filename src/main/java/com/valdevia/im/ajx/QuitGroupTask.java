package com.valdevia.im.ajx;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import unnamed.AimException;
import unnamed.ConvCreateCallback;
import unnamed.Conversation;
import unnamed.ImLogUtil;
import unnamed.ImService;

/**
 * Leaves the group as operatorNick once the conversation is obtained. Results come back through
 * QuitGroupCallback.
 */
public class QuitGroupTask implements ConvCreateCallback {
    public final AjxModuleIm ajxModule;
    public final JsFunctionCallback callback;
    public final String conversationId;
    public final String operatorNick;

    public QuitGroupTask(AjxModuleIm ajxModule, JsFunctionCallback callback, String conversationId, String nick) {
        this.ajxModule = ajxModule;
        this.callback = callback;
        this.conversationId = conversationId;
        this.operatorNick = nick;
    }

    @Override
    public void onLoaded(Conversation conversation) {
        // When logged out, this fails with code -4 and returns, so quitGroup is never called.
        if (!ImService.getInstance().isLoggedIn()) {
            ajxModule.failCallback(
                    this.callback,
                    new AimException(
                            -4,
                            String.format("%s, you are not login.", "quitGroup() fail")
                    ));
            ImLogUtil.logError("AjxModuleIm", "quitGroup not login.");
            return;
        }
        conversation.quitGroup(conversationId, operatorNick, new QuitGroupCallback(this));
    }

    @Override
    public void onFailed(AimException error) {
        ajxModule.failCallback(this.callback, error);
        ImLogUtil.logError("AjxModuleIm", "quitGroup getConversation fail: "+error.toString());
    }
}
