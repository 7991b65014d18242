/*
 * Router-registered singleton service implementing AvailabilityRegistrar by delegating to a
 * FaceLivenessManager built from the app context on every call: register starts liveness with the
 * given name and callback, and isAvailable reports whether liveness is enabled.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.valdevia.router.interfaces.annotation.RouterService;

@RouterService(interfaces = {AvailabilityRegistrar.class, ServiceMarker.class}, singleton = true, priority = 3400)
public class RouterServiceImpl extends BaseAppService implements AvailabilityRegistrar {

    @Override
    public void register(@Nullable String name,DataCallback2 callback) {
        FaceLivenessManager util = new FaceLivenessManager(mAppContext);
        util.startLiveness(name,callback);
    }

    @Override
    public boolean isAvailable() {
        FaceLivenessManager util = new FaceLivenessManager(mAppContext);
        return util.isLivenessEnabled();
    }

}
