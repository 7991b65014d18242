/*
 * Collects the PatchInfo items of one update group and answers two questions: whether every item
 * has reached an outcome, and whether every item succeeded. cancel stops every item's download.
 * clear does the same and also empties the list. toString writes the items as a JSON array for
 * saving.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * The patches of one group of an update response; a group is taken only when all of its patches
 * are in place.
 */
public class BundleGroup {
    public List<PatchInfo> items = new ArrayList<>();

    public void add(PatchInfo info) {
        items.add(info);
    }

    /** Stops the group's downloads; the items stay for a later resume. */
    public void cancel() {
        for (PatchInfo info : items) {
            info.cancel();
        }
    }

    /** Stops the group's downloads and drops its items. */
    public void clear() {
        cancel();
        items.clear();
    }

    /** Every item has an outcome (applied, skipped or failed). */
    public boolean isAllDone() {
        for (PatchInfo info : items) {
            // An item that FAILED counts as done but not as finished. So isAllDone returning true
            // while isFinished returns false means the group ended with a failure. An empty group
            // is both done and finished.
            if (info.status != PatchInfo.STATUS_APPLIED && info.status != PatchInfo.STATUS_SKIPPED
                    && info.status != PatchInfo.STATUS_FAILED) {
                return false;
            }
        }
        return true;
    }

    /** Every item is applied or needed no download. */
    public boolean isFinished() {
        for (PatchInfo info : items) {
            if (info.status != PatchInfo.STATUS_APPLIED && info.status != PatchInfo.STATUS_SKIPPED) {
                return false;
            }
        }
        return true;
    }

    /** The items as a JSON array of their saved text, or "" for an empty group. */
    @Override
    public String toString() {
        if (items.isEmpty()) {
            return "";
        }
        JSONArray array = new JSONArray();
        for (PatchInfo info : items) {
            // Each element is the item's own toString text, stored as a JSON string rather than as
            // a nested object.
            array.put(info.toString());
        }
        return array.toString();
    }
}
