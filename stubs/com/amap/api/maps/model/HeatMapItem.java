// Stand-in for the Amap map SDK's HeatMapItem (com.amap.api.maps.model.HeatMapItem): one grid cell
// of a heat-map layer, with the summed weight of the points in it.
package com.amap.api.maps.model;

public class HeatMapItem {
    private final double intensity;

    public HeatMapItem(double intensity) {
        this.intensity = intensity;
    }

    public double getIntensity() {
        return intensity;
    }
}
