/*
 * Removes members from a group conversation after it has been resolved. onLoaded first checks that
 * the IM service reports a logged-in session. It then parses the member string into GroupUser
 * objects and only after that calls removeMembers, with RemoveMembersCallback reporting the
 * outcome. Each early exit notifies the script callback and logs the conversation id, raw member
 * string and operator nick.
 */
package com.valdevia.im.ajx;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.exception.JsException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AimException;
import unnamed.ConvCreateCallback;
import unnamed.Conversation;
import unnamed.GroupUser;
import unnamed.ImLogUtil;
import unnamed.ImService;

public class RemoveMembersTask implements ConvCreateCallback {
    public final AjxModuleIm module;
    public final JsFunctionCallback callback;
    public final String conversationId;
    public final String memberIds;
    public final String operatorNick;

    public RemoveMembersTask(AjxModuleIm module, JsFunctionCallback callback, String conversationId, String memberIds, String operatorNick) {
        this.module = module;
        this.callback = callback;
        this.conversationId = conversationId;
        this.memberIds = memberIds;
        this.operatorNick = operatorNick;
    }

    @Override
    public void onLoaded(Conversation conversation) {
        if (!ImService.getInstance().isLoggedIn()) {
            // When not logged in it fails with code -4, and the message is built by substituting
            // "removeMembers() fail" into the format string.
            this.module.failCallback(this.callback, new AimException(-4, String.format("%s, you are not login.", new Object[]{"removeMembers() fail"})));
            ImLogUtil.logError("AjxModuleIm", "removeMembers() not login," + "convID:" + this.conversationId + ",memberIds:" + this.memberIds + ",operatorNick:" + this.operatorNick);
            return;
        }
        List<GroupUser> members = new ArrayList<>();
        // memberIds is a JSON array of objects carrying "uid" and "nick"
        try {
            JSONArray json = new JSONArray(this.memberIds);
            int length = json.length();
            // Each element must be a JSON object, but optString falls back to a default instead of
            // throwing when uid or nick is absent, so such entries still produce a GroupUser. An
            // empty array reaches removeMembers with an empty list.
            for (int i = 0; i < length; i++) {
                JSONObject member = json.getJSONObject(i);
                members.add(new GroupUser(member.optString("uid"), member.optString("nick")));
            }
        } catch (JSONException e) {
            // A malformed string or a non-object element lands here. It is reported as a
            // JsException with code -2 directly on the callback, bypassing the module's
            // failCallback, and removeMembers is never called.
            this.callback.callback(new JsException(-2, "members is error."));
            ImLogUtil.logError("AjxModuleIm", "removeMembers() param is error," + "convID:" + this.conversationId + ",memberIds:" + this.memberIds + ",operatorNick:" + this.operatorNick);
            return;
        }
        conversation.removeMembers(this.operatorNick, this.conversationId, members, new RemoveMembersCallback(this));
    }

    @Override
    public void onFailed(AimException aimException) {
        this.module.failCallback(this.callback, aimException);
        ImLogUtil.logError("AjxModuleIm", "removeMembers getConversation fail: " + aimException.toString());
    }
}
