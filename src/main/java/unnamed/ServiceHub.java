package unnamed;

/**
 * Process-wide hub of the app's services: its holder keeps whether the app is in the foreground,
 * as AppStateService reports it.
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
        private volatile boolean foreground;

        public void onForeground() {
            foreground = true;
        }

        public void onBackground() {
            foreground = false;
        }

        public boolean isForeground() {
            return foreground;
        }
    }
}
