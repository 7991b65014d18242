// Stands in for the Amap engine's GeoPoint (not served): a longitude/latitude point; the fixes
// here are already in the map's coordinates, so it keeps the values it is given.
package com.autonavi.ae.route;

public class GeoPoint {
    private final double longitude;
    private final double latitude;

    public GeoPoint(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
