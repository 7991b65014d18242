// Stand-in for the trip-security SDK's location sample (com.sophon.securitydefence.bean, not served).
package com.sophon.securitydefence.bean;

import android.location.Location;

public class GpsInfo {
    public final Location location;
    public final long time;

    public GpsInfo(Location location, long time) {
        this.location = location;
        this.time = time;
    }
}
