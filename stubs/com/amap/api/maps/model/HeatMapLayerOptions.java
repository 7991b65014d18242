// Stand-in for the Amap map SDK's HeatMapLayerOptions (com.amap.api.maps.model.HeatMapLayerOptions):
// the points and look of a grid heat-map layer. size is the side of a grid cell in metres.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HeatMapLayerOptions {
    List<WeightedLatLng> data = new ArrayList<>();
    double maxIntensity;
    Gradient gradient;
    float size = 2000f;
    float gap;
    float minZoom = 3f;
    float maxZoom = 20f;
    float opacity = 1f;
    int type;
    float zIndex;
    boolean visible = true;

    public HeatMapLayerOptions weightedData(Collection<WeightedLatLng> data) {
        this.data = data == null ? new ArrayList<>() : new ArrayList<>(data);
        return this;
    }

    public HeatMapLayerOptions maxIntensity(double maxIntensity) {
        this.maxIntensity = maxIntensity;
        return this;
    }

    public HeatMapLayerOptions gradient(Gradient gradient) {
        this.gradient = gradient;
        return this;
    }

    public HeatMapLayerOptions size(float size) {
        this.size = size;
        return this;
    }

    public HeatMapLayerOptions gap(float gap) {
        this.gap = gap;
        return this;
    }

    public HeatMapLayerOptions minZoom(float minZoom) {
        this.minZoom = minZoom;
        return this;
    }

    public HeatMapLayerOptions maxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
        return this;
    }

    public HeatMapLayerOptions opacity(float opacity) {
        this.opacity = opacity;
        return this;
    }

    public HeatMapLayerOptions type(int type) {
        this.type = type;
        return this;
    }

    public HeatMapLayerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }
}
