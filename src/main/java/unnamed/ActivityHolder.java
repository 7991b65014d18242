/*
 * Holds the activity through a weak reference, so get returns null before attach and after the
 * activity has been collected. A later attach replaces the earlier one.
 */
package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Holds the main activity weakly once it has attached.
 */
public final class ActivityHolder {
    private static WeakReference<Activity> activityRef = new WeakReference<>(null);

    private ActivityHolder() {
    }

    public static void attach(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public static Activity get() {
        return activityRef.get();
    }
}
