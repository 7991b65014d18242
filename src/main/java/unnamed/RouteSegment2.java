/*
 * Wraps one latitude/longitude pair in an Android Location built once in the constructor; getPoint
 * and getLocation both return that same mutable object.
 */
package unnamed;

import android.location.Location;

/**
 * One recorded point of the driver's track, at a coordinate. getPoint and getLocation both give it
 * as a Location.
 */
public class RouteSegment2 {
    public final Location location;

    public RouteSegment2(double latitude, double longitude) {
        // "segment" is only the provider name; no time, accuracy or altitude is set.
        location = new Location("segment");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
    }

    public Location getPoint() {
        return location;
    }

    public Location getLocation() {
        return location;
    }
}
