/*
 * Declares the location service that the app's screens call: it starts and stops locating, keeps
 * separate listener sets for plain, navigation and GPS fixes, reverse geocodes the current fix and
 * hands out the last fix. The default methods are thin aliases that send each short name to its
 * long counterpart. An implementation therefore supplies only the abstract methods, and both sets
 * of names always do the same work. getGpsSatelliteCount builds on getLastKnownLocation(false), so
 * it never uses the fallback that forAnalysis turns on.
 */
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

    /** Starts locating when the location permission is held; without it, nothing starts. */
    void init();

    /**
     * Listeners added here hear every fix, unlike the listener given to requestLocation, which
     * hears only the next one.
     */
    void addLocationListener(LocationListener2 listener);

    void removeLocationListener(LocationListener2 listener);

    /**
     * @return the last fix, else the platform's last known one; failing both, with forAnalysis
     * the map's centre (or the saved fix), else null
     */
    Location getLastKnownLocation(boolean forAnalysis);

    /** Reverse geocodes the current fix: not on the main thread. */
    String getCityName();

    /** Reverse geocodes the current fix: not on the main thread. */
    String getCityCode();

    /**
     * @return where locating stands (LocationStatusManager: nothing sets it, so 0)
     */
    int getLocationStatus();

    /**
     * @return the device id the location SDK reports, "" before the privacy terms are agreed
     */
    String getAdiu();

    LocationResult getLatestLocation();

    LocationResult getLastRawLocation();

    /**
     * @param capability extra commands for the location providers, as the cloud sends them (JSON)
     * @return whether every command was sent and taken
     */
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
     * @return the address of the current fix by reverse geocoding (not on the main thread), or
     * null when none is found
     */
    AddressInfo getAddress(boolean forAnalysis);

    /**
     * An alias with no logic of its own; overriding getAddress changes both names.
     */
    default AddressInfo getAddressInfo(boolean forAnalysis) {
        return getAddress(forAnalysis);
    }

    /**
     * @return the adcode last found, while it is fresh; null once it is older than the cloud's
     * limit
     */
    String getLastAdCode();

    /** One fix: the listener hears the next fix only, and locating is started for it. */
    void requestLocation(LocationListener2 listener);

    /**
     * The short start and stop names route to the long ones, so an implementation that overrides
     * only startLocating and stopLocating serves both.
     */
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

    /**
     * Same lookup and fallbacks as getLastKnownLocation, under the older name.
     */
    default Location getLastLocation(boolean forAnalysis) {
        return getLastKnownLocation(forAnalysis);
    }

    /**
     * @return the last fix, else the platform's last known one; failing both, with forAnalysis
     * the saved fix (whose "has_location" extra tells whether one was saved)
     */
    Location getCurrentLocation(boolean forAnalysis);

    /**
     * Same name as the no-argument getLatestLocation, but this overload returns a platform
     * Location by the getLastKnownLocation lookup, not a LocationResult.
     */
    default Location getLatestLocation(boolean forAnalysis) {
        return getLastKnownLocation(forAnalysis);
    }

    /** The fix in the map's coordinates. */
    Location convertToAmap(Location location);

    /**
     * The administrative area code of the current fix, by reverse geocoding: not on the main
     * thread.
     */
    String getAdCode();

    /**
     * Satellites used by the last fix (its "satellites" extra), 0 when unknown.
     */
    default int getGpsSatelliteCount() {
        // Passing false means no map-centre or saved-fix fallback, so with no fix at all the count
        // is 0.
        Location location = getLastKnownLocation(false);
        // A fix whose extras lack "satellites" also gives 0, through getInt's default.
        return location == null || location.getExtras() == null ? 0 : location.getExtras().getInt("satellites", 0);
    }
}
