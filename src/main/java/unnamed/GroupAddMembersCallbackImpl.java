/*
 * Adapts the AIM add-members listener to an IceGatherCallback: a failure becomes an AimException
 * with code -5 carrying the error text, and a success becomes a list of GroupMember built from
 * each AIMGroupMember.
 */
package unnamed;

import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMGroupAddMembersListener;
import com.alibaba.android.ark.AIMGroupMember;

import java.util.ArrayList;
import java.util.List;

public class GroupAddMembersCallbackImpl extends AIMGroupAddMembersListener {
    public IceGatherCallback callback;

    public GroupAddMembersCallbackImpl(IceGatherCallback callback) {
        this.callback = callback;
    }

    @Override
    public void OnFailure(AIMError aimError) {
        callback.onError(new AimException(-5, "add members server error:" + aimError.toString()));
    }

    @Override
    public void OnSuccess(ArrayList<AIMGroupMember> arrayList) {
        List<GroupMember> members = new ArrayList<>();
        // A null or empty result still reaches onSuccess, as an empty list.
        if (null != arrayList && arrayList.size() > 0) {
            for (AIMGroupMember aimGroupMember : arrayList) {
                // A member without a uid object gets an empty string, not null.
                String uid = aimGroupMember.uid == null ? "" : aimGroupMember.uid.uid;
                GroupMember m = new GroupMember(aimGroupMember.cid, uid, aimGroupMember.role, aimGroupMember.createdAt, aimGroupMember.groupNick);
                members.add(m);
            }
        }
        callback.onSuccess(members);
    }
}
