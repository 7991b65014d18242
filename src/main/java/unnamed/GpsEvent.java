/*
 * There is a single method, so an implementation can be a lambda. Each call carries one batch.
 */
package unnamed;

import com.sophon.securitydefence.bean.GpsInfo;

import java.util.List;

/**
 * Hears batches of new location samples (LocationTracker passes on only those after the last
 * batch).
 */
public interface GpsEvent {
    void onLocationsUpdated(List<GpsInfo> locations);
}
