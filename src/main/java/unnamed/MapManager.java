/*
 * A singleton reachable through getInstance or get. The controller field is volatile, so a read on
 * another thread sees the latest value set. getNaviViewWrapper copies it to a local first, so a
 * concurrent reset to null cannot slip in between the null test and the call.
 */
package unnamed;

/**
 * Process-wide holder of the main map's gesture controller, set by the map screen once its map is
 * made.
 */
public class MapManager implements MapManager3 {
    public static final MapManager instance = new MapManager();
    public volatile MapGestureController gestureController;

    public static MapManager getInstance() {
        return instance;
    }

    public static MapManager get() {
        return instance;
    }

    public void setGestureController(MapGestureController controller) {
        this.gestureController = controller;
    }

    public MapGestureController getGestureController() {
        return gestureController;
    }

    @Override
    public NaviViewWrapper getNaviViewWrapper() {
        MapGestureController controller = gestureController;
        return controller == null ? null : controller.getMapController().getViewWrapper();
    }
}
