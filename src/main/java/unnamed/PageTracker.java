/*
 * A static list of recent page class names, shared across the process under the class lock.
 * Readers get a copy, so the list can keep changing while they use it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the names of the last pages created (newest last, at most {@link #MAX}), for logs.
 */
public final class PageTracker {
    static final int MAX = 20;
    private static final List<String> created = new ArrayList<>();

    private PageTracker() {
    }

    public static synchronized void onPageCreated(IPage page) {
        if (page == null) {
            return;
        }
        created.add(page.getClass().getName());
        if (created.size() > MAX) {
            // Drops the oldest entry; with MAX at 20, the 21st add removes index 0.
            created.remove(0);
        }
    }

    public static synchronized List<String> getCreatedPages() {
        return new ArrayList<>(created);
    }
}
