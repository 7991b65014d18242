/*
 * Keeps entries in a static list under the class lock. Every result goes to all callbacks whose
 * activity is still alive, whatever the request code. Finished or destroyed activities are pruned
 * only when a result arrives.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Hands activity results to callbacks registered for an activity; a callback is dropped once its
 * activity has finished.
 */
public final class ActivityResultHelper {
    public interface Callback {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    private static final List<Entry> entries = new ArrayList<>();

    private static final class Entry {
        final Activity activity;
        final Callback callback;

        Entry(Activity activity, Callback callback) {
            this.activity = activity;
            this.callback = callback;
        }
    }

    private ActivityResultHelper() {
    }

    public static synchronized void register(Activity activity, Callback callback) {
        // A null activity or callback is ignored, and a pair registered twice is called twice.
        if (activity != null && callback != null) {
            entries.add(new Entry(activity, callback));
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<Callback> targets = new ArrayList<>();
        synchronized (ActivityResultHelper.class) {
            Iterator<Entry> it = entries.iterator();
            while (it.hasNext()) {
                Entry e = it.next();
                if (e.activity.isFinishing() || e.activity.isDestroyed()) {
                    it.remove();
                } else {
                    targets.add(e.callback);
                }
            }
        }
        // Callbacks run outside the lock on a copied list, so a callback may register another
        // without deadlock or a concurrent modification error.
        for (Callback c : targets) {
            c.onActivityResult(requestCode, resultCode, data);
        }
    }
}
