/*
 * Converts between screen pixels and map coordinates through the map's projection, and measures
 * the ground distance between two route points.
 */
package unnamed;

import android.graphics.Point;
import android.location.Location;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

public class MapGeoUtils {

    public static LatLng toLatLng(AMap aMap, int x , int y){
        Point p1 = new Point(x, y);
        LatLng geoPoint = aMap.getProjection().fromScreenLocation(p1);
        return geoPoint;
    }
    public static float distance(RouteSegment2 route1 ,RouteSegment2 route2){
        float[] supportDistance = new float[1];
        // Location.distanceBetween writes metres on the WGS84 ellipsoid into the first array slot.
        Location.distanceBetween(route1.getPoint().getLatitude(),route1.getPoint().getLongitude(),route2.getPoint().getLatitude(),route2.getPoint().getLongitude(),supportDistance);
        return supportDistance[0];
    }
    public static Point toScreenPoint(AMap mAMap, float x, float y) {
        // x is used as latitude and y as longitude.
        LatLng latLng = new LatLng(x,y);
        Point screenLocation = mAMap.getProjection().toScreenLocation(latLng);
        return screenLocation;
    }
}
