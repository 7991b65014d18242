/*
 * Keeps the foreground flag current and forwards each transition to ServiceHub's service holder;
 * annotated as a router singleton for both interfaces.
 */
package unnamed;

import com.valdevia.router.interfaces.annotation.RouterService;

@RouterService(interfaces = {AppStateService.class, AppLifecycleService.class}, priority = 2400, singleton = true)
public class AppStateService extends BaseService implements AppLifecycleService {
    /** Whether the app is in the foreground, as the last foreground/background call said. */
    public volatile boolean isAppInForeground;

    @Override
    public void onAppForeground() {
        // Set before forwarding, so code run by onForeground already reads the new value.
        isAppInForeground = true;
        ServiceHub.getInstance().getServiceHolder().onForeground();
    }

    @Override
    public void onAppBackground() {
        isAppInForeground = false;
        ServiceHub.getInstance().getServiceHolder().onBackground();
    }
}
