/*
 * Mutable data holder with public fields and no logic; the nested RouteCanceller interface lets a
 * request keep a handle for stopping a running drive search.
 */
package unnamed;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;

/**
 * One request to show a route between two points on the map. The map screen draws only the newest
 * request (largest timestamp): with searchDriveRoute a drive route is searched and drawn, otherwise
 * just the start and end markers. routeListener and routeOverlay are set by the screen while it
 * handles the request; cancelled and stopped mark a request that was superseded.
 */
public class RouteRequest {
    /**
     * Stops a drive search that is running for a request.
     */
    public interface RouteCanceller {
        void cancelRoute();
    }

    public long timestamp;
    public boolean searchDriveRoute;
    public LatLng start;
    public LatLng end;
    public BitmapDescriptor startIcon;
    public BitmapDescriptor endIcon;
    public int routeColor;
    public float routeWidth;
    public int padLeft;
    public int padTop;
    public int padRight;
    public int padBottom;

    /**
     * Typed as RouteCanceller, so the only thing it offers is cancelRoute.
     */
    public RouteCanceller routeListener;
    public RouteOverlay routeOverlay;
    /**
     * cancelled and stopped are separate flags; both start false.
     */
    public boolean cancelled;
    public boolean stopped;
}
