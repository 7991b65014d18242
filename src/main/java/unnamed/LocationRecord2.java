/*
 * Holds a location with a timestamp; set takes the caller's timestamp, while updateLocation stamps
 * the current wall-clock time in milliseconds.
 */
package unnamed;

import android.location.Location;

public class LocationRecord2 {
    public Location location;
    public long timestamp;

    public void set(Location location, long timestamp) {
        this.location = location;
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Location getLocation() {
        return location;
    }

    public void updateLocation(Location location) {
        this.location = location;
        this.timestamp = System.currentTimeMillis();
    }
}
