/*
 * Plain holder for one processor's config and runtime handle, with membership checks on its
 * data-type lists.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * One detection processor of a security task: its model name and load parameters, the native
 * handle the model runtime gave it (0 when it has none), and the data types it needs and is
 * triggered by.
 */
public class TaskConfig {
    public final String name;
    public final String value;
    /**
     * Zero until setPtr stores the runtime's handle.
     */
    private long ptr;
    private List<String> needDataTypes;
    private List<String> triggerDataTypes;

    public TaskConfig(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public long getPtr() {
        return ptr;
    }

    public void setPtr(long ptr) {
        this.ptr = ptr;
    }

    public void setNeedDataTypes(String[] types) {
        // Arrays.asList gives a fixed-size view over the array, so later writes to the array show
        // through; null clears the list.
        needDataTypes = types == null ? null : Arrays.asList(types);
    }

    public void setTriggerDataTypes(String[] types) {
        triggerDataTypes = types == null ? null : Arrays.asList(types);
    }

    public boolean isDataNeeded(String type) {
        // With no list set, every type is reported as not needed, and isTriggered behaves the same
        // way.
        return needDataTypes != null && needDataTypes.contains(type);
    }

    public boolean isTriggered(String type) {
        return triggerDataTypes != null && triggerDataTypes.contains(type);
    }
}
