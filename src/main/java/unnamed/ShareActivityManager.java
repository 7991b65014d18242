/*
 * Singleton list guarded by the instance's own lock, so register and unregister can be called from
 * any thread.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the share screens that are open, in the order they registered.
 */
public final class ShareActivityManager {
    private static final ShareActivityManager INSTANCE = new ShareActivityManager();

    private final List<Activity> activities = new ArrayList<>();

    public static ShareActivityManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Activity activity) {
        // Null and already-registered screens are ignored, so each screen appears once.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void unregister(Activity activity) {
        // Removing an unknown screen does nothing. The list keeps strong references until this is
        // called.
        activities.remove(activity);
    }
}
