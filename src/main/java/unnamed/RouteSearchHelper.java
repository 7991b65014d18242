/*
 * Creates a RouteSearch once per helper and offers DriveQuery, a value holder that turns into a
 * fresh RouteSearch.DriveRouteQuery each time toQuery is called.
 */
package unnamed;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;

import java.util.List;

/**
 * Makes the route search client and its drive queries.
 */
public class RouteSearchHelper {
    public RouteSearch routeSearch;

    public RouteSearchHelper(Context context) {
        try {
            routeSearch = new RouteSearch(context);
        } catch (AMapException e) {
            Logger2.logStackTrace(e);
        }
    }

    /**
     * Null when the client could not be made.
     */
    public RouteSearch getRouteSearch() {
        return routeSearch;
    }

    /**
     * A drive query: start and end, route mode, pass points, areas and road to avoid, and the
     * result detail ("base" unless set).
     */
    public static class DriveQuery {
        public final RouteSearch.FromAndTo fromAndTo;
        public final int mode;
        public final List<LatLonPoint> passedByPoints;
        public final List<List<LatLonPoint>> avoidPolygons;
        public final String avoidRoad;
        /**
         * The only mutable field; null until setExtensions is called.
         */
        public String extensions;

        public DriveQuery(RouteSearch.FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                          List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedByPoints = passedByPoints;
            this.avoidPolygons = avoidPolygons;
            this.avoidRoad = avoidRoad;
        }

        public void setExtensions(String extensions) {
            this.extensions = extensions;
        }

        public RouteSearch.DriveRouteQuery toQuery() {
            // Each call builds a new query, so changing extensions later affects only queries
            // built afterwards.
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode, passedByPoints,
                    avoidPolygons, avoidRoad);
            // With extensions null, the query keeps whatever detail level its own constructor set.
            if (extensions != null) {
                query.setExtensions(extensions);
            }
            return query;
        }
    }
}
