package unnamed;

import com.sophon.securitydefence.bean.GpsInfo;

import java.util.LinkedList;

public class LocationTracker {
    public GpsEvent listener;
    public GpsInfo lastLocation;
    public long lastUpdateTime = 0L;
    public long intervalMillis = 1000L;

    public LocationTracker() {}

    public void setListener(final GpsEvent listener) {
        this.listener = listener;
    }

    public void dispatchLocations(LinkedList<GpsInfo> locations) {
        if (listener == null) {
            return;
        }
        // Calls inside the interval are dropped, not queued; lastUpdateTime starts at 0, so the
        // first call passes.
        if ((System.currentTimeMillis() - lastUpdateTime) < intervalMillis) {
            return;
        }

        // Only pass on the locations that came after the last dispatched one
        int idx = locations.indexOf(lastLocation);
        LinkedList<GpsInfo> realLocations = locations;
        // Example: [a, b, c] with lastLocation b passes [c]. If b is last, the listener gets an
        // empty list.
        if (idx >= 0) {
            realLocations = new LinkedList<>();
            for (int i = idx + 1; i < locations.size(); i++) {
                realLocations.add(locations.get(i));
            }
        }

        // An empty list has no last location, so the call is skipped here.
        if (locations.isEmpty()) {
            return;
        }
        lastLocation = locations.getLast();

        listener.onLocationsUpdated(realLocations);
        lastUpdateTime = System.currentTimeMillis();
    }
}
