// Stands in for the Amap location SDK's AMapLocation (not served): a platform fix; the platform
// gives no administrative area, so those fields stay empty. Its type follows its provider: GPS
// fixes are satellite fixes, the others count as network (Wi-Fi) fixes; the platform does not say
// how good the GPS signal is.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;

public class AMapLocation extends Location {
    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_TYPE_WIFI = 5;
    public static final int GPS_ACCURACY_UNKNOWN = -1;

    public AMapLocation(Location location) {
        super(location);
    }

    /**
     * This is always 0, because a fix is only ever built from a platform location; the real client
     * also hands failed fixes to the listener, each with a nonzero code.
     */
    public int getErrorCode() {
        return 0;
    }

    public String getErrorInfo() {
        return "success";
    }

    /** Details are given with an error only; a platform fix has none. */
    public String getLocationDetail() {
        return "";
    }

    public int getLocationType() {
        return LocationManager.GPS_PROVIDER.equals(getProvider()) ? LOCATION_TYPE_GPS : LOCATION_TYPE_WIFI;
    }

    public int getGpsAccuracyStatus() {
        return GPS_ACCURACY_UNKNOWN;
    }
}
