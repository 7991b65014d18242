package com.valdevia.im.ajx;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import unnamed.AimException;
import unnamed.ConvCreateCallback;
import unnamed.Conversation;
import unnamed.ImLogUtil;
import unnamed.ImService;

/**
 * Disbands the group once the conversation is obtained. Results come back through
 * DisbandGroupCallback.
 */
public class DisbandGroupTask implements ConvCreateCallback {
    public final AjxModuleIm ajxModule;
    public final JsFunctionCallback callback;
    public final String conversationId;

    public DisbandGroupTask(AjxModuleIm ajxModule, JsFunctionCallback cb, String convId) {
        this.ajxModule = ajxModule;
        this.callback = cb;
        this.conversationId = convId;
    }

    @Override
    public void onLoaded(Conversation conversation) {
        // When logged out, this fails with code -4 and returns, so disbandGroup is never called.
        if (!ImService.getInstance().isLoggedIn()) {
            ajxModule.failCallback(this.callback,
                                   new AimException(-4, String.format("%s, you are not login.", "setConversationActive fail")));
            ImLogUtil.logError("AjxModuleIm", "disbandGroup() not login.");
            return;
        }
        conversation.disbandGroup(conversationId, new DisbandGroupCallback(this));
    }

    @Override
    public void onFailed(AimException error) {
        ajxModule.failCallback(this.callback, error);
        ImLogUtil.logError("AjxModuleIm", "disbandGroup getConversation fail: "+error.toString());
    }
}
