/*
 * Gives the collector a one-element, unmodifiable list holding ALCGroup.ALL_GROUP, so a single
 * switch covers every group.
 */
package unnamed;

import com.autonavi.minimap.alc.model.ALCGroup;

import java.util.Collections;
import java.util.List;

/**
 * The log groups the collector is switched for. The app's groups share one switch, so the list
 * is the one id that stands for every group.
 */
public final class AlcGroups {
    private AlcGroups() {
    }

    public static List<Long> getGroupIds() {
        return Collections.singletonList(ALCGroup.ALL_GROUP);
    }
}
