package unnamed;

/**
 * Where locating stands: not started, waiting for a first fix, or located.
 */
public class LocationStatusManager {
    public static final int STATUS_STOPPED = 0;
    public static final int STATUS_LOCATING = 1;
    public static final int STATUS_LOCATED = 2;

    private static final LocationStatusManager INSTANCE = new LocationStatusManager();

    private volatile int status = STATUS_STOPPED;

    public static LocationStatusManager getInstance() {
        return INSTANCE;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
