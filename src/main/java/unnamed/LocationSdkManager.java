/*
 * Holds one listener that receives the fixes pushed in through updateLocation.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;

/**
 * The location SDK's side of the app's locating: started with the listener that hears its fixes,
 * it hands on each fix the app's location client gives it, until it is released.
 */
public class LocationSdkManager {
    private static final LocationSdkManager INSTANCE = new LocationSdkManager();

    private volatile LocationListener listener;

    public static LocationSdkManager getInstance() {
        return INSTANCE;
    }

    public void start(Context context, LocationListener listener) {
        // The context is not used, and a later start replaces the listener.
        this.listener = listener;
    }

    public void updateLocation(Location location) {
        // The listener is read once into a local, so a release between the check and the call
        // cannot make it null. Fixes that arrive before start or after release are dropped.
        LocationListener target = listener;
        if (target != null) {
            target.onLocationChanged(location);
        }
    }

    public void release() {
        listener = null;
    }
}
