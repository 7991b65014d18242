/*
 * Collects one page's lifecycle events. addEvent appends, so the list keeps call order and may
 * hold repeated events.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One lifecycle report of a page: the page's id and URL, and its timed events in order.
 */
public class LifecycleEvent {
    public String pageId;
    public String url;
    public final List<Map<String, Object>> events = new ArrayList<>();

    public void addEvent(Map<String, Object> event) {
        events.add(event);
    }
}
