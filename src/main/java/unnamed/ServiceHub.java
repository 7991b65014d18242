/*
 * Eagerly created singleton that owns one ServiceHolder; callers fetch the holder and call
 * onForeground or onBackground as the app's state changes.
 */
package unnamed;

/**
 * Process-wide hub of the app's services: its holder puts whether the app is in the foreground,
 * as AppStateService reports it, into the app's config ("isAppInForeground": "1" or "0"), where
 * the requests read it.
 */
public final class ServiceHub {
    private static final ServiceHub INSTANCE = new ServiceHub();
    private final ServiceHolder serviceHolder = new ServiceHolder();

    private ServiceHub() {
    }

    public static ServiceHub getInstance() {
        return INSTANCE;
    }

    public ServiceHolder getServiceHolder() {
        return serviceHolder;
    }

    /** The app's foreground state for the services that ask. */
    public static final class ServiceHolder {
        public void onForeground() {
            put("1");
        }

        public void onBackground() {
            put("0");
        }

        private static void put(String foreground) {
            // Looks up ModuleProvider again on every call and overwrites the previous value, so
            // the config holds whichever state was put last.
            ServiceLocator2.getService(ModuleProvider.class).getMapStateProvider().getConfig()
                    .putValue("isAppInForeground", foreground);
        }
    }
}
