/*
 * A process-wide singleton whose getStatus always returns 0, so every caller reads the same
 * constant status whatever locating is doing.
 */
package unnamed;

/**
 * Where locating stands, as the location service reports it. Nothing in the app sets it: it reads
 * 0 (not started).
 */
public class LocationStatusManager {
    private static final LocationStatusManager INSTANCE = new LocationStatusManager();

    public static LocationStatusManager getInstance() {
        return INSTANCE;
    }

    public int getStatus() {
        return 0;
    }
}
