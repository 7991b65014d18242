/*
 * Holds a list of launch route uris that clear empties, and starts an order's navigation
 * controller when the script calls initOrder.
 */
package unnamed;

import android.net.Uri;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.global.AMapAppGlobal;

import java.util.ArrayList;
import java.util.List;

/**
 * ComponentHolder's route component, set by AppInitializer at the start: keeps the routes (page
 * uris) the launch left to open, and drops them when the account logs out. Nothing in the app adds
 * a route yet. It also starts an order's route display when the script inits the order.
 */
public class LaunchComponent implements RouteComponent {
    /**
     * Guarded by this object's lock, which clear takes.
     */
    private final List<Uri> routes = new ArrayList<>();

    @Override
    public synchronized void clear() {
        routes.clear();
    }

    /**
     * Builds the navigation controller for the order on the map page's navigation view and
     * registers it under its order id, so the order's state changes reach it. Without a map page
     * holding a navigation view nothing starts.
     */
    @Override
    public void initOrder(IAjxContext context, String orderInfo) {
        NewMapActivity activity = AMapAppGlobal.getNewMapActivity();
        MapController mapController = activity == null ? null : activity.getMapController();
        // Any missing link (no map activity, no map controller, or no view wrapper) returns before
        // a controller is built, so nothing is registered.
        if (mapController == null || mapController.getViewWrapper() == null) {
            return;
        }
        DriveNaviController controller = DriveNaviController.getInstance(context, mapController.getMap(),
                mapController.getViewWrapper(), activity.getSctxView(), orderInfo);
        // Registering under the controller's order id lets OrderStateListenerManager route that
        // order's state changes to this controller.
        OrderStateListenerManager.getInstance().addListener(controller.getOrderId(), controller);
    }
}
