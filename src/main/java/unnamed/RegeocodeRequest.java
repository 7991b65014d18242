/*
 * Thin wrapper that builds a RegeocodeQuery in its constructor; build returns that same object
 * every time, so setExtensions called after build still changes what callers hold.
 */
package unnamed;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeQuery;

/**
 * A reverse geocode request: the point, the search radius (m), the point's coordinate type and the
 * extent of the answer ("base" or "all"), built into the search SDK's query.
 */
public class RegeocodeRequest {
    private final RegeocodeQuery query;

    public RegeocodeRequest(LatLonPoint point, float radius, String latLonType) {
        query = new RegeocodeQuery(point, radius, latLonType);
    }

    public void setExtensions(String extensions) {
        query.setExtensions(extensions);
    }

    public RegeocodeQuery build() {
        return query;
    }
}
