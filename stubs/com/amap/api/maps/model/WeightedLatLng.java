// Stand-in for the Amap map SDK's WeightedLatLng (com.amap.api.maps.model.WeightedLatLng): a
// heat-map point with its weight.
package com.amap.api.maps.model;

public final class WeightedLatLng {
    public static final double DEFAULT_INTENSITY = 1.0;
    public final LatLng latLng;
    public final double intensity;

    public WeightedLatLng(LatLng latLng, double intensity) {
        this.latLng = latLng;
        this.intensity = intensity >= 0 ? intensity : DEFAULT_INTENSITY;
    }

    public WeightedLatLng(LatLng latLng) {
        this(latLng, DEFAULT_INTENSITY);
    }
}
