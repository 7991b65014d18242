/*
 * A member is held as plain immutable fields, and the role enum is stored as its int value. toJson
 * builds a new JSON object on every call, and toString uses it.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.alibaba.android.ark.AIMGroupMemberRole;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A member of a group conversation.
 */
public class GroupMember {
    public final String conversationId;
    public final String uid;
    public final int role;
    public final long createdAt;
    public final String nick;

    public GroupMember(String conversationId, String uid, AIMGroupMemberRole role, long createdAt, String nick) {
        this.conversationId = conversationId;
        this.uid = uid;
        // A null role is stored as 0, so it cannot be told apart from a role whose value is 0.
        this.role = role == null ? 0 : role.getValue();
        this.createdAt = createdAt;
        this.nick = nick;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("conversationId", conversationId);
            json.put("uid", uid);
            json.put("role", role);
            json.put("createdAt", createdAt);
            json.put("nick", nick);
        } catch (JSONException e) {
            ImLogUtil.logError("IMGroupMember", e.getMessage());
        }
        return json;
    }

    @NonNull
    @Override
    public String toString() {
        return toJson().toString();
    }
}
