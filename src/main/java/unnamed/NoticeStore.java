/*
 * Keeps notices in one process-wide map keyed by id, read with get and dropped with remove. Both
 * treat a null id as absent, answering null or doing nothing. Notice is an immutable pair of title
 * and text.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The in-app notices waiting to be shown, by id; NotifyHandler drops a cancelled one.
 */
public final class NoticeStore {
    /**
     * ConcurrentHashMap throws on a null key, which is why get and remove check the id first.
     */
    private static final Map<String, Notice> NOTICES = new ConcurrentHashMap<>();

    private NoticeStore() {
    }

    /** A notice's title and text. */
    public static class Notice {
        private final String title;
        private final String desc;

        public Notice(String title, String desc) {
            this.title = title;
            this.desc = desc;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }
    }

    public static Notice get(String id) {
        return id == null ? null : NOTICES.get(id);
    }

    public static void remove(String id) {
        if (id != null) {
            NOTICES.remove(id);
        }
    }
}
