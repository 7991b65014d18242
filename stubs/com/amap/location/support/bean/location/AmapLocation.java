// Stand-in for the Amap location SDK's AmapLocation bean: a fix plus optional named attributes.
package com.amap.location.support.bean.location;

import android.os.Bundle;

public class AmapLocation {
    private final Bundle optAttrs = new Bundle();
    private String provider;
    private int type;
    private double latitude;
    private double longitude;
    private double altitude;
    private float speed;
    private float accuracy;
    private float bearing;
    private long locationUtcTime;

    public AmapLocation() {
    }

    /** A fix from the named provider; the last argument is a source code this stand-in does not use. */
    public AmapLocation(String provider, int type, int source) {
        this.provider = provider;
        this.type = type;
    }

    /** True for a non-null fix whose coordinates are in range and not both zero. */
    public static boolean isLocationCorrect(AmapLocation location) {
        if (location == null) {
            return false;
        }
        double lat = location.latitude;
        double lng = location.longitude;
        return lat >= -90 && lat <= 90 && lng >= -180 && lng <= 180 && !(lat == 0 && lng == 0);
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public int getType() {
        return type;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public long getLocationUtcTime() {
        return locationUtcTime;
    }

    public void setLocationUtcTime(long locationUtcTime) {
        this.locationUtcTime = locationUtcTime;
    }

    /** Great-circle distance in metres, as android.location.Location computes it. */
    public float distanceTo(AmapLocation other) {
        float[] results = new float[1];
        android.location.Location.distanceBetween(latitude, longitude, other.latitude, other.longitude, results);
        return results[0];
    }

    public Bundle getOptAttrs() {
        return optAttrs;
    }

    public int getOptAttrInt(String key, int defaultValue) {
        return optAttrs.getInt(key, defaultValue);
    }
}
