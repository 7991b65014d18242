/*
 * Offers navigation and routing as a service by forwarding each call to the NavManager singleton.
 * onAppCreate builds the AppEnvironmentImpl helper and hands it to NavManager. onMainViewCreate
 * later gives that helper the activity host, so onAppCreate must run first or helper is still
 * null.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.valdevia.router.interfaces.annotation.RouterService;

@RouterService(interfaces = { NavService.class, ServiceMarker.class }, priority = 1500, singleton = true)
public class NavServiceImpl extends BaseService implements NavService {
    public AppEnvironmentImpl helper;

    @Override
    public WxBaseActivityHandler getSettings() {
        return NavManager.getInstance().getSettings();
    }

    @Override
    public void requestRoute(String preferences, String body, int flags, ResultCallback7 callback) {
        NavManager.getInstance().requestRoute(preferences, body, flags, callback);
    }

    @Override
    public void navigate(Context weakActivityReference, String routePrefs, String requestBody, ResultCallback2 callback) {
        // Wraps the caller's callback so that a null callback is tolerated; results are passed on
        // unchanged.
        NavManager.getInstance().navigate(weakActivityReference, routePrefs, requestBody, new ActionCallback() {
            @Override
            public void onResult(boolean success, boolean cancelled) {
                if(callback != null)
                    callback.onResult(success, cancelled);
            }
        });
    }

    @Override
    public ActivityLifecycleHandler getNavigator(Activity activity) {
        return NavManager.getInstance().getLifecycleHandler(activity);
    }

    @Override
    public void onAppCreate(AppContext appContext) {
        super.onAppCreate(appContext);
        helper = new AppEnvironmentImpl(appContext);
        NavManager.getInstance().setEnvironment(helper);
    }

    @Override
    public void onMainViewCreate(ActivityHost activityHost) {
        super.onMainViewCreate(activityHost);
        helper.setActivitySource(activityHost);

    }

    @Override
    public void registerListener(RouteRequest id, RouteListener callback) {
        // Passes the inherited mActivityContext, so the listener is tied to whatever activity
        // context the base service holds at call time.
        NavManager.getInstance().registerListener(mActivityContext, id,callback);
    }
}
