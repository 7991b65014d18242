/*
 * The static weak reference is the shared record of the live activity, read and replaced by every
 * guard. Because it is weak, it does not keep a finished activity alive. Once it is empty, the
 * next instance takes over.
 */
package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Keeps one live main activity: a second instance created while the first still runs is
 * abandoned (finished, and its later callbacks skipped through {@link #abandoned}).
 */
public class ActivityRecreateGuard {
    private static WeakReference<Activity> live = new WeakReference<>(null);

    public final Activity activity;
    /** True once this instance gave way to an earlier live one. */
    public boolean abandoned = false;

    public ActivityRecreateGuard(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns true when this instance must not set up (another one of this Application lives and
     * is not finishing); it is then finished. Otherwise this instance becomes the live one.
     */
    public boolean handleCreate() {
        Activity other = live.get();
        // Nothing blocks when the other activity belongs to a different application or is already
        // finishing or destroyed. A repeat call from the same activity also passes.
        if (other != null && other != activity && other.getApplication() == activity.getApplication()
                && !other.isFinishing() && !other.isDestroyed()) {
            abandoned = true;
            activity.finish();
            return true;
        }
        live = new WeakReference<>(activity);
        return false;
    }
}
