// Stand-in for the Amap map SDK's TileProvider (com.amap.api.maps.model.TileProvider): the source
// of a tile overlay's images. Nothing is drawn here, so no tile is asked for.
package com.amap.api.maps.model;

/**
 * The SDK's interface declares getTile, getTileWidth and getTileHeight; this one declares no
 * methods, so a provider here never has to supply tiles or their size.
 */
public interface TileProvider {
}
