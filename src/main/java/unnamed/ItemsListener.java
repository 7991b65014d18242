/*
 * Receives lists of ImMessage items that were added or removed.
 */
package unnamed;

import java.util.List;

public interface ItemsListener {

    void onItemsAdded(List<ImMessage> items);

    void onItemsRemoved(List<ImMessage> items);
}
