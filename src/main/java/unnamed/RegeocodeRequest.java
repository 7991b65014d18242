package unnamed;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeQuery;

/**
 * A reverse geocode request: the point, the search radius (m), the point's coordinate type and the
 * extent of the answer ("base" or "all"), built into the search SDK's query.
 */
public class RegeocodeRequest {
    private final LatLonPoint point;
    private final float radius;
    private final String latLonType;
    private String extensions;

    public RegeocodeRequest(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
        this.latLonType = latLonType;
    }

    public void setExtensions(String extensions) {
        this.extensions = extensions;
    }

    public RegeocodeQuery build() {
        RegeocodeQuery query = new RegeocodeQuery(point, radius, latLonType);
        query.setExtensions(extensions);
        return query;
    }
}
