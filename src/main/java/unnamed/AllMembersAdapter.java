/*
 * Passes the SDK's member list on to ListCallback.onSuccess, and its AimException on to onError.
 */
package unnamed;

import java.util.List;

/**
 * Adapts the full group member list from the SDK to ListCallback.
 */
public class AllMembersAdapter extends MemberListAdapter {
    public AllMembersAdapter(ListCallback callback) {
        // A null ListCallback gives the parent a null DataCallback, instead of a wrapper that
        // would throw on first use.
        super(callback == null ? null : new DataCallback() {
            @Override
            public void onSuccess(List<GroupMember> list) {
                callback.onSuccess(list);
            }

            @Override
            public void onFailure(AimException exception) {
                callback.onError(exception);
            }
        });
    }
}
