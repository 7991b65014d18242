/*
 * Holds a mutable list of bubble options and turns a comma-separated id string into an ordered set
 * of distinct ids.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A group of map bubbles shown together.
 */
public class BubbleGroup {
    public final List<BubbleOptions> bubbles = new ArrayList<>();

    /**
     * Bubble ids from a comma-separated list, in order, without blanks or repeats; empty for null or
     * an empty string.
     */
    public static Set<String> parseIds(String idStr) {
        // The LinkedHashSet keeps ids in first-seen order and drops repeats, so " a, b ,,a" yields
        // [a, b].
        Set<String> ids = new LinkedHashSet<>();
        if (TextUtils.isEmpty(idStr)) {
            return ids;
        }
        for (String id : idStr.split(",")) {
            String trimmed = id.trim();
            if (!trimmed.isEmpty()) {
                ids.add(trimmed);
            }
        }
        return ids;
    }
}
