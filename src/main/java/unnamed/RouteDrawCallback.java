package unnamed;

import com.amap.api.maps.model.Polyline;

/** Told when a route an AJX map view asked for has been drawn. */
public interface RouteDrawCallback {
    /** The drawn route, or null when none was drawn (no map for the page, or no route data). */
    default void onRouteDrawn(Polyline route) {
    }
}
