// Stand-in for the Amap search SDK's RegeocodeQuery (com.amap.api.services.geocoder): what a reverse
// geocode asks for: the point, the search radius (m), the point's coordinate type, and optionally
// the POI types and the extent of the answer. The platform geocoder behind GeocodeSearch uses the
// point alone.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint point;
    private final float radius;
    private final String latLonType;
    private String poiType;
    private String extensions;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
        this.latLonType = latLonType;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public void setPoiType(String poiType) {
        this.poiType = poiType;
    }

    public void setExtensions(String extensions) {
        this.extensions = extensions;
    }
}
