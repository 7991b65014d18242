/*
 * A single callback that is given each new Location.
 */
package unnamed;

import android.location.Location;

/**
 * Hears each new location fix.
 */
public interface LocationListener2 {
    void onLocationChanged(Location location);
}
