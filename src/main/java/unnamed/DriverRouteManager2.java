/*
 * Holds one process-wide instance whose volatile field points at the current route drawer, and
 * passes a clear request on to it only while the field is set.
 */
package unnamed;

/**
 * Knows the route manager that draws the driver's route for the live order (the navigation
 * controller hands it over when it builds it and takes it back when torn down), so the script can
 * clear that route (sctx.clearRoute).
 */
public class DriverRouteManager2 {
    private static final DriverRouteManager2 INSTANCE = new DriverRouteManager2();

    /** The driver's route on the map, or null while no order shows one. */
    public volatile NaviRouteHolder driverRoute;

    public static DriverRouteManager2 getInstance() {
        return INSTANCE;
    }

    /** Takes the route line off the map; the markers and the order stay. */
    public void clearRoute() {
        // The volatile field is read once, so the null check and the call use the same object even
        // if another thread sets the field to null in between.
        NaviRouteHolder route = driverRoute;
        if (route != null) {
            route.clearRoute();
        }
    }
}
