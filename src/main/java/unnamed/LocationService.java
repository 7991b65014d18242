package unnamed;

import android.location.Location;

/**
 * The device's location: starts and stops locating, tells listeners of each fix and keeps the
 * last one. Callers use two sets of names; the short ones lead to the same work.
 */
public interface LocationService {
    void startLocating();

    void stopLocating();

    void release();

    /** Gets the service ready to locate once permission is granted (AmapLocationService loads its history). */
    default void init() {
    }

    void addLocationListener(LocationListener2 listener);

    void removeLocationListener(LocationListener2 listener);

    /**
     * @return the last fix, or null before the first
     */
    Location getLastKnownLocation(boolean forAnalysis);

    String getCityName();

    String getCityCode();

    /**
     * @return where locating stands (LocationStatusManager's STATUS_ values)
     */
    int getLocationStatus();

    /**
     * @return the device id the location SDK reports, "" before the privacy terms are agreed
     */
    String getAdiu();

    LocationResult getLatestLocation();

    LocationResult getLastRawLocation();

    boolean checkCapability(String capability);

    /**
     * @param mode 1 high accuracy, 2 device sensors alone, 3 battery saving
     */
    void setLocationMode(int mode);

    void addNaviListener(LocationListener2 listener);

    void removeNaviListener(LocationListener2 listener);

    void addGpsListener(LocationListener2 listener);

    void removeGpsListener(LocationListener2 listener);

    /**
     * @return the address of the last fix, or null while none is known
     */
    AddressInfo getAddress(boolean forAnalysis);

    default AddressInfo getAddressInfo(boolean forAnalysis) {
        return getAddress(forAnalysis);
    }

    default String getLastAdCode() {
        return getAdCode();
    }

    /** One fix: the listener hears the next fix only, and locating is started for it. */
    default void requestLocation(LocationListener2 listener) {
        addLocationListener(new LocationListener2() {
            @Override
            public void onLocationChanged(Location location) {
                removeLocationListener(this);
                listener.onLocationChanged(location);
            }
        });
        startLocating();
    }

    default void startLocation() {
        startLocating();
    }

    default void stopLocation() {
        stopLocating();
    }

    default void addListener(LocationListener2 listener) {
        addLocationListener(listener);
    }

    default void removeListener(LocationListener2 listener) {
        removeLocationListener(listener);
    }

    default Location getLastLocation(boolean forAnalysis) {
        return getLastKnownLocation(forAnalysis);
    }

    default Location getCurrentLocation(boolean forAnalysis) {
        return getLastKnownLocation(forAnalysis);
    }

    default Location getLatestLocation(boolean forAnalysis) {
        return getLastKnownLocation(forAnalysis);
    }

    /**
     * The fix in the map's coordinates; a service without a conversion gives the fix itself.
     */
    default Location convertToAmap(Location location) {
        return location;
    }

    /**
     * The administrative area code of the last fix; "" when the service has none.
     */
    default String getAdCode() {
        return "";
    }

    /**
     * Satellites used by the last fix (its "satellites" extra), 0 when unknown.
     */
    default int getGpsSatelliteCount() {
        Location location = getLastKnownLocation(false);
        return location == null || location.getExtras() == null ? 0 : location.getExtras().getInt("satellites", 0);
    }
}
