// Stand-in for the Amap map SDK's Polygon (com.amap.api.maps.model.Polygon).
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public final class Polygon extends BaseOverlay {
    public Polygon(AMap map) {
        super(map, "Polygon");
    }
}
