/*
 * Callback delivering either a list of group members or the failure.
 */
package unnamed;

import java.util.List;

public interface DataCallback {
    void onSuccess(List<GroupMember> list);
    void onFailure(AimException exception);
}
