// Stand-in for the Amap map SDK's Polyline (com.amap.api.maps.model.Polyline), made by
// AMap.addPolyline.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;
import java.util.List;

public final class Polyline extends BaseOverlay {
    private List<LatLng> points;
    private float width;
    private int color;

    public Polyline(AMap map, PolylineOptions options) {
        super(map, "Polyline");
        this.points = new ArrayList<>(options.points);
        this.width = options.width;
        this.color = options.color;
        setVisible(options.visible);
        setZIndex(options.zIndex);
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = points == null ? new ArrayList<LatLng>() : new ArrayList<>(points);
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
