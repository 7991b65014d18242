/*
 * A callback set with no defaults: implementers handle both app-wide transitions and five
 * per-activity events; started and stopped are not among them.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

/**
 * Told by ActivityTracker when the app comes to the foreground or goes to the background, and of
 * each activity lifecycle event it forwards.
 */
public interface AppLifecycleListener {
    void onAppForeground();

    void onAppBackground();

    void onActivityCreated(Activity activity, Bundle savedInstanceState);

    void onActivityDestroyed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivitySaveInstanceState(Activity activity, Bundle outState);
}
