package com.valdevia.im.ajx;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import unnamed.AimException;
import unnamed.ConvCreateCallback;
import unnamed.Conversation;
import unnamed.ImLogUtil;
import unnamed.ImService;

/**
 * Lists all members of conversationId once the conversation is obtained. LoadAllMembersCallback
 * delivers the resulting array.
 */
public class LoadAllMembersTask implements ConvCreateCallback {
    public final AjxModuleIm ajxModule;
    public final JsFunctionCallback callback;
    public final String conversationId;

    public LoadAllMembersTask(AjxModuleIm ajxModule, JsFunctionCallback cb, String convId) {
        this.ajxModule = ajxModule;
        this.callback = cb;
        this.conversationId = convId;
    }

    @Override
    public void onLoaded(Conversation conversation) {
        // When logged out, this fails with code -4 and logs the conversation id. listAllMembers is
        // never called.
        if (!ImService.getInstance().isLoggedIn()) {
            this.ajxModule.failCallback(this.callback,
                                        new AimException(-4, String.format("%s, you are not login.", "loadAllMembers() fail")));
            ImLogUtil.logError("AjxModuleIm", "loadAllMembers() not login,convID:" + this.conversationId);
            return;
        }
        conversation.listAllMembers(this.conversationId, new LoadAllMembersCallback(this));
    }

    @Override
    public void onFailed(AimException error) {
        this.ajxModule.failCallback(this.callback, error);
        ImLogUtil.logError("AjxModuleIm", "loadAllMembers getConversation fail: " + error.toString());
    }
}
