/*
 * Declares route requests, navigation, settings, per-activity navigator lookup and route listener
 * registration, with callbacks for results.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public interface NavService {
    WxBaseActivityHandler getSettings();
    void requestRoute(String from, String to, int type, ResultCallback7 callback);
    void navigate(Context context, String from, String to, ResultCallback2 callback);
    ActivityLifecycleHandler getNavigator(Activity activity);
    void registerListener(RouteRequest id, RouteListener callback);
}
