/*
 * Both fields stay null until the host calls onAppCreate or onMainViewCreate. A subclass that
 * overrides either method must call super, or its field stays unset.
 */
package unnamed;

/**
 * Base of the app's components: keeps the app's context that onAppCreate hands over, for the
 * component's later callbacks.
 */
public abstract class BaseService implements ServiceMarker {
    public AppContext mAppContext;
    /** The main screen's host, from onMainViewCreate. */
    public ActivityHost mActivityContext;

    @Override
    public void onAppCreate(AppContext appContext) {
        this.mAppContext = appContext;
    }

    @Override
    public void onMainViewCreate(ActivityHost host) {
        this.mActivityContext = host;
    }
}
