package com.valdevia.im.ajx;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import unnamed.AimException;
import unnamed.ConvCreateCallback;
import unnamed.Conversation;
import unnamed.ImLogUtil;
import unnamed.ImService;

/**
 * Runs once the conversation is obtained. It forwards the group icon change and reports the
 * outcome to the JS callback through UpdateGroupIconCallback.
 */
public class UpdateGroupIconTask implements ConvCreateCallback {
    public final AjxModuleIm ajxModule;
    public final JsFunctionCallback callback;
    public final String conversationId;
    public final String iconUrl;
    public final String operatorNick;

    public UpdateGroupIconTask(AjxModuleIm ajxModule, JsFunctionCallback cb, String convId, String iconUrl, String operatorNick) {
        this.ajxModule = ajxModule;
        this.callback = cb;
        this.conversationId = convId;
        this.iconUrl = iconUrl;
        this.operatorNick = operatorNick;
    }

    @Override
    public void onLoaded(Conversation conversation) {
        // Login is checked only at this point. When logged out the request fails with code -4 and
        // updateGroupIcon is never called.
        if (!ImService.getInstance().isLoggedIn()) {
            String msg = String.format("%s, you are not login.", "updateGroupIcon() fail");
            ajxModule.failCallback(this.callback, new AimException(-4, msg));
            ImLogUtil.logError("AjxModuleIm", "updateGroupIcon() "+msg);
            return;
        }
        conversation.updateGroupIcon(conversationId, iconUrl, operatorNick, new UpdateGroupIconCallback(this));
    }

    @Override
    public void onFailed(AimException error) {
        ajxModule.failCallback(this.callback, error);
        ImLogUtil.logError("AjxModuleIm", "updateGroupIcon getConversation fail: "+error.toString());
    }
}
