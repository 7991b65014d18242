/*
 * Holds one fix and its time. set replaces both together, and the getters return the fields as
 * stored.
 */
package unnamed;

import android.location.Location;

/**
 * A fix and the time it was taken, as the location service hands it out.
 */
public class LocationResult {
    public Location location;
    public long timestamp;

    public void set(Location location, long timestamp) {
        this.location = location;
        this.timestamp = timestamp;
    }

    public Location getLocation() {
        return location;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
