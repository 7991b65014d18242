/*
 * Maps paths to page classes behind the instance lock. Registering a path that is already there
 * replaces its class, and a null path returns null without reaching the map.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Native pages by path, for opening a page from a path.
 */
public class PageRouteTable {
    private final Map<String, Class<?>> pages = new HashMap<>();

    public PageRouteTable() {
    }

    public synchronized void register(String path, Class<?> pageClass) {
        pages.put(path, pageClass);
    }

    /** The page class for the path, or null when none is registered. */
    public synchronized Class<?> getPageClass(String path) {
        return path == null ? null : pages.get(path);
    }
}
