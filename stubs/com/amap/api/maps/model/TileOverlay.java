// Stand-in for the Amap map SDK's TileOverlay (com.amap.api.maps.model.TileOverlay): a layer of
// tiles from a TileProvider, made by AMap.addTileOverlay.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class TileOverlay extends BaseOverlay {
    final TileProvider tileProvider;

    public TileOverlay(AMap map, TileOverlayOptions options) {
        super(map, "TileOverlay");
        this.tileProvider = options.tileProvider;
    }
}
