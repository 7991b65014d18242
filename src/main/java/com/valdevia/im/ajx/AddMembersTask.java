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
import unnamed.ImLogUtil;
import unnamed.ImService;
import unnamed.GroupUser;

/**
 * Adds members to a group once the conversation is obtained. memberIds stays a raw JSON string
 * until this point and is parsed only after the login check.
 */
public class AddMembersTask implements ConvCreateCallback {
    public final AjxModuleIm ajxModule;
    public final JsFunctionCallback callback;
    public final String conversationId;
    public final String memberIds;
    public final String operatorNick;

    public AddMembersTask(AjxModuleIm ajxModule, JsFunctionCallback callback, String conversationId, String memberIds, String operatorNick) {
        this.ajxModule = ajxModule;
        this.callback = callback;
        this.conversationId = conversationId;
        this.memberIds = memberIds;
        this.operatorNick = operatorNick;
    }

    @Override
    public void onLoaded(Conversation conversation) {
        // When logged out, this fails with code -4 and stops before memberIds is parsed.
        if (!ImService.getInstance().isLoggedIn()) {
            ajxModule.failCallback(this.callback,
                                   new AimException(-4, String.format("%s, you are not login.", "addMembers() fail")));
            ImLogUtil.logError("AjxModuleIm", "addMembers() error not login," + "convID:" + this.conversationId +
                               ",memberIds:" + this.memberIds +
                               ",operatorNick:" + this.operatorNick);
            return;
        }
        List<GroupUser> members = new ArrayList<>();
        try {
            // memberIds is a JSON array of {"uid", "nick"} objects
            JSONArray array = new JSONArray(this.memberIds);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject object = array.getJSONObject(i);
                // A missing uid or nick key becomes an empty string through optString rather than
                // raising JSONException.
                members.add(new GroupUser(object.optString("uid"), object.optString("nick")));
            }
            // This call is reached only if the whole array parsed. An empty array sends an empty
            // member list.
            conversation.addMembers(this.operatorNick, this.conversationId, members, new AddMembersCallback(this));
        } catch (JSONException e) {
            // Malformed JSON is reported with JsException code -2 directly on the JS callback, not
            // through failCallback like the other errors here.
            this.callback.callback(new JsException(-2, "members is error."));
            ImLogUtil.logError("AjxModuleIm", "addMembers() param is error," + "convID:" + this.conversationId + ",memberIds:" + this.memberIds + ",operatorNick:" + this.operatorNick);
        }
    }

    @Override
    public void onFailed(AimException error) {
        ajxModule.failCallback(this.callback, error);
        ImLogUtil.logError("AjxModuleIm", "addMembers getConversation fail: "+error.toString());
    }
}
