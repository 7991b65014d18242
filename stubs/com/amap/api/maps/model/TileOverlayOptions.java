// Stand-in for the Amap map SDK's TileOverlayOptions (com.amap.api.maps.model.TileOverlayOptions).
package com.amap.api.maps.model;

public class TileOverlayOptions {
    TileProvider tileProvider;

    public TileOverlayOptions tileProvider(TileProvider tileProvider) {
        this.tileProvider = tileProvider;
        return this;
    }
}
