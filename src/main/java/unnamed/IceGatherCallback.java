/*
 * Receives either the gathered group members or an AimException.
 */
package unnamed;

import java.util.List;

public interface IceGatherCallback {
  void onSuccess(List<GroupMember> gethers);

  void onError(AimException exception);
}
