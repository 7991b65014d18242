/*
 * Sends a prepared GeoMessage with its extension map into a conversation after the conversation
 * has been resolved, and SendGeoCallback relays the result.
 */
package com.valdevia.im.ajx;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import java.util.HashMap;

import unnamed.AimException;
import unnamed.ConvCreateCallback;
import unnamed.Conversation;
import unnamed.GeoMessage;
import unnamed.ImLogUtil;

public class SendGeoTask implements ConvCreateCallback {
    public final AjxModuleIm module;
    public final GeoMessage geoMessage;
    public final HashMap extension;
    public final JsFunctionCallback callback;
    /**
     * conversationId and label are read only by the failure log; the send itself works on the
     * resolved Conversation.
     */
    public final String conversationId;
    public final String label;

    public SendGeoTask(AjxModuleIm module, GeoMessage geoMessage, HashMap extension, JsFunctionCallback callback, String conversationId, String label) {
        this.module = module;
        this.geoMessage = geoMessage;
        this.extension = extension;
        this.callback = callback;
        this.conversationId = conversationId;
        this.label = label;
    }

    @Override
    public void onLoaded(Conversation conversation) {
        conversation.sendGeo(this.geoMessage, this.extension, new SendGeoCallback(this));
    }

    @Override
    public void onFailed(AimException aimException) {
        // A lookup failure is logged with the conversation id and label before the script callback
        // is failed.
        ImLogUtil.logError("AjxModuleIm", "sendGeo getConversation fail: " + this.conversationId + "/" + this.label + "/" + aimException.getMessage());
        this.module.failCallback(this.callback, aimException);
    }
}
