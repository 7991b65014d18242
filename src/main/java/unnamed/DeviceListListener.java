/*
 * Receives GroupMember lists for entries that were added, removed or updated.
 */
package unnamed;

import java.util.List;

public interface DeviceListListener {

    void onAdded(List<GroupMember> list);

    void onRemoved(List<GroupMember> list);

    void onUpdated(List<GroupMember> list);
}
