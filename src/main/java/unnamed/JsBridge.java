/*
 * Holds one process-wide set of navigation state: setters fill it and AJX modules read it back
 * through getInstance. setListener stores the controller and wires it into the sctx module of the
 * controller's own AJX context. The view and the overlay options are set separately, so their
 * getters return null until their setters run. Data messages and events fan out to two separate
 * callback lists.
 */
package unnamed;

import com.amap.sctx.RouteOverlayOptions;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.valdevia.business.sctx.ModuleSCTX;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Joins the current navigation controller to the JS side: it keeps the controller, its navigation
 * view and route overlay options for the AJX modules, hands the controller on to its page's "sctx"
 * module as the order's state listener, and passes the controller's navigation data
 * messages ({"type":..,"data":..}) to the JS callbacks registered for data, and its events to the
 * JS event listeners.
 */
public class JsBridge {
    private static final JsBridge INSTANCE = new JsBridge();

    public static JsBridge getInstance() {
        return INSTANCE;
    }

    /**
     * Volatile, so a value set on one thread is read as current on another. Each pair of getters
     * returns the same field.
     */
    private volatile DriveNaviController controller;
    private volatile NaviViewWrapper naviView;
    private volatile RouteOverlayOptions overlayOptions;
    /**
     * Copy-on-write lists let a callback add or remove itself while a dispatch runs, because the
     * loop walks the snapshot taken when it began. A callback added twice is called twice.
     */
    private final List<JsFunctionCallback> naviDataCallbacks = new CopyOnWriteArrayList<>();
    private final List<JsFunctionCallback> naviEventListeners = new CopyOnWriteArrayList<>();

    /**
     * The controller must be non-null, because its AJX context is read at once. If that context
     * has no ModuleSCTX, the controller is still stored but no order state listener is set.
     */
    public void setListener(DriveNaviController controller) {
        this.controller = controller;
        AbstractModule module = controller.getAjxContext().getModule(ModuleSCTX.MODULE_NAME);
        if (module instanceof ModuleSCTX) {
            ((ModuleSCTX) module).setOrderStateChangeListener(controller);
        }
    }

    public DriveNaviController getNaviController() {
        return controller;
    }

    public DriveNaviController getDriveNaviController() {
        return controller;
    }

    public void setNaviView(NaviViewWrapper naviView) {
        this.naviView = naviView;
    }

    public NaviViewWrapper getNaviViewHolder() {
        return naviView;
    }

    public NaviViewWrapper getNaviViewWrapper() {
        return naviView;
    }

    public void setOverlayOptions(RouteOverlayOptions overlayOptions) {
        this.overlayOptions = overlayOptions;
    }

    public RouteOverlayOptions getRouteOverlayOptions() {
        return overlayOptions;
    }

    public void addNaviDataCallback(JsFunctionCallback callback) {
        naviDataCallbacks.add(callback);
    }

    public void removeNaviDataCallback(JsFunctionCallback callback) {
        naviDataCallbacks.remove(callback);
    }

    public void addNaviEventListener(JsFunctionCallback listener) {
        naviEventListeners.add(listener);
    }

    public void removeNaviEventListener(JsFunctionCallback listener) {
        naviEventListeners.remove(listener);
    }

    /** A navigation data message to every registered data callback. */
    public void dispatch(String message) {
        // Callbacks run on the caller's thread, in the order they were added.
        for (JsFunctionCallback callback : naviDataCallbacks) {
            callback.callback(message);
        }
    }

    /** A navigation event to every registered event listener. */
    public void sendEvent(String message) {
        for (JsFunctionCallback listener : naviEventListeners) {
            listener.callback(message);
        }
    }
}
