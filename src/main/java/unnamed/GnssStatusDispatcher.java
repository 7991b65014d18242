/*
 * There is one eagerly made instance, and each callback replaces the stored status, so only the
 * latest is kept. Both fields are volatile so other threads read the newest reference, and each
 * stays null until its first update.
 */
package unnamed;

import android.location.GnssStatus;
import android.location.GpsStatus;

/** Holds the latest satellite status that GpsStatusMonitor forwards (GnssStatus on API 24+, GpsStatus below). */
public final class GnssStatusDispatcher {
    private static final GnssStatusDispatcher INSTANCE = new GnssStatusDispatcher();

    public volatile GnssStatus lastGnssStatus;
    public volatile GpsStatus lastGpsStatus;

    public static GnssStatusDispatcher getInstance() {
        return INSTANCE;
    }

    public void onGnssStatusChanged(GnssStatus status) {
        lastGnssStatus = status;
    }

    public void onGpsStatusChanged(GpsStatus status) {
        lastGpsStatus = status;
    }
}
