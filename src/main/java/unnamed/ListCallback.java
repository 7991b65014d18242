/*
 * Callback for a group member list: initial members, later updates, or an error.
 */
package unnamed;

import java.util.List;

public interface ListCallback {
    void onSuccess(List<GroupMember> members);

    void onError(AimException exception);

    void onUpdate(List<GroupMember> members);
}
