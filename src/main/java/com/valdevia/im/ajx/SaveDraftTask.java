/*
 * Stores a draft text for a JS request in two asynchronous steps. This object first receives the
 * loaded conversation, then serves as the ImCallback of setDraft; both the success and the failure
 * answers go back through module.
 */
package com.valdevia.im.ajx;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import unnamed.AimException;
import unnamed.ConvCreateCallback;
import unnamed.Conversation;
import unnamed.ImCallback;
import unnamed.ImLogUtil;

/**
 * Saves the conversation's draft once the conversation is loaded.
 */
public class SaveDraftTask implements ConvCreateCallback, ImCallback {
    public final AjxModuleIm module;
    public final String draft;
    public final JsFunctionCallback callback;

    public SaveDraftTask(AjxModuleIm module, String draft, JsFunctionCallback callback) {
        this.module = module;
        this.draft = draft;
        this.callback = callback;
    }

    @Override
    public void onLoaded(Conversation conversation) {
        // This object is passed as the callback, so setDraft's result comes back to onSuccess or
        // onFailure below.
        conversation.setDraft(draft, this);
    }

    @Override
    public void onFailed(AimException aimException) {
        // Only the error message is logged, with no conversation id.
        ImLogUtil.logError("AjxModuleIm", "saveConversationDraft getConversation fail: " + aimException.getMessage());
        module.failCallback(callback, aimException);
    }

    @Override
    public void onSuccess() {
        module.successCallback(callback);
    }

    @Override
    public void onFailure(AimException aimException) {
        module.failCallback(callback, aimException);
    }
}
