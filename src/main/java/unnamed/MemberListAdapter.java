/*
 * Receives the SDK's member-list result and passes it to a DataCallback: a page of members is
 * first converted to the app's member type, and a failure is wrapped in AimException.
 */
package unnamed;

import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMGroupListMembersListener;
import com.alibaba.android.ark.AIMGroupMember;

import java.util.ArrayList;

/**
 * Adapts a page of group members from the SDK to DataCallback.
 */
public class MemberListAdapter extends AIMGroupListMembersListener {
    public final DataCallback callback;

    public MemberListAdapter(DataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void OnSuccess(ArrayList<AIMGroupMember> members) {
        if (callback != null) {
            callback.onSuccess(ConversationUtil.toGroupMembers(members));
        }
    }

    @Override
    public void OnFailure(AIMError error) {
        if (callback != null) {
            callback.onFailure(new AimException(error));
        }
        // The failure is logged even when no callback is set.
        ImLogUtil.logError("IMMemberListAdapter", "list members fail, " + error);
    }
}
