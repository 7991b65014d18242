// Stand-in for the Amap search SDK's PoiResult (com.amap.api.services.poisearch): the places a POI
// search found, as the platform geocoder names them.
package com.amap.api.services.poisearch;

import android.location.Address;

import java.util.List;

public class PoiResult {
    /**
     * Holds the platform's Address objects and offers no getter, while the SDK's PoiResult hands
     * back its places as PoiItem objects through getPois.
     */
    private final List<Address> pois;

    public PoiResult(List<Address> pois) {
        this.pois = pois;
    }
}
