/*
 * Only resume and pause are reported; other lifecycle steps have no method here.
 */
package unnamed;

import android.app.Activity;

/**
 * Told by a lifecycle handler when the activity it drives is resumed or paused.
 */
public interface ActivityCallback {
    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);
}
