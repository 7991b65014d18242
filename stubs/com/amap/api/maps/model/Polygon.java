// Stand-in for the Amap map SDK's Polygon (com.amap.api.maps.model.Polygon): keeps its corner
// points and answers whether a point lies inside (even-odd rule on the plain coordinates).
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;
import java.util.List;

public final class Polygon extends BaseOverlay {
    private final List<LatLng> points = new ArrayList<>();

    public Polygon(AMap map) {
        super(map, "Polygon");
    }

    public Polygon(AMap map, PolygonOptions options) {
        super(map, "Polygon");
        points.addAll(options.getPoints());
    }

    public boolean contains(LatLng point) {
        boolean inside = false;
        for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
            LatLng a = points.get(i);
            LatLng b = points.get(j);
            if ((a.latitude > point.latitude) != (b.latitude > point.latitude)
                    && point.longitude < (b.longitude - a.longitude) * (point.latitude - a.latitude)
                    / (b.latitude - a.latitude) + a.longitude) {
                inside = !inside;
            }
        }
        return inside;
    }
}
