package unnamed;

/**
 * Base of the app's components: keeps the app's context that onAppCreate hands over, for the
 * component's later callbacks.
 */
public abstract class BaseService implements ServiceMarker {
    public AppContext mAppContext;

    @Override
    public void onAppCreate(AppContext appContext) {
        this.mAppContext = appContext;
    }
}
