/*
 * Static shortcuts that hand an activity to the shared ShareActivityManager to register or
 * unregister it.
 */
package unnamed;

import android.app.Activity;

public class ActivityRegistrar {

    public static void register(Activity activity) {
        ShareActivityManager.getInstance().register(activity);
    }

    public static void unregister(Activity activity) {
        ShareActivityManager.getInstance().unregister(activity);
    }
}
