/*
 * Declares a keyword search that returns the matching StorageRecord entries as a list.
 */
package unnamed;

import java.util.List;

public interface ItemSearcher {
    List<StorageRecord> searchByKeyword(String keyword);
}
