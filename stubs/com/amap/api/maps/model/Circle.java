// Stand-in for the Amap map SDK's Circle (com.amap.api.maps.model.Circle), made by AMap.addCircle.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public final class Circle extends BaseOverlay {
    private volatile LatLng center;
    private volatile double radius;

    public Circle(AMap map, CircleOptions options) {
        super(map, "Circle");
        this.center = options.center;
        this.radius = options.radius;
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }
}
