/*
 * One process-wide instance, reached by getInstance, holds the custom views the navigation page
 * registers. These are the junction enlargement, the lane image and the next-turn tips keyed by
 * view id, plus the overlays drawn for them. Other code reads and changes them through the
 * getters, and release drops them all when navigation ends.
 */
package unnamed;

import android.widget.ImageView;

import com.amap.api.maps.model.BaseOverlay;
import com.valdevia.ajx3.views.Ajx3NextTurnTipView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The custom navigation views the navigation page shows in place of the SDK's own: the junction
 * enlargement, the lane view and the next-turn tips (by view id), and the overlays drawn for them.
 */
public class NaviViewManager {
    private static final NaviViewManager INSTANCE = new NaviViewManager();

    public static NaviViewManager getInstance() {
        return INSTANCE;
    }

    private CustomCrossWayView crossWayView;
    private ImageView driveWayView;
    /**
     * A concurrent map, so tip views can be added or removed by id while other code iterates it. A
     * second put under the same id replaces the first view.
     */
    private final Map<String, Ajx3NextTurnTipView> turnTipViews = new ConcurrentHashMap<>();
    /**
     * getOverlayItems returns this list itself, so callers add and remove overlays on it directly.
     * It has no locking of its own.
     */
    private final List<BaseOverlay> overlayItems = new ArrayList<>();

    public CustomCrossWayView getCrossWayView() {
        return crossWayView;
    }

    public void setCrossWayView(CustomCrossWayView crossWayView) {
        this.crossWayView = crossWayView;
    }

    public ImageView getDriveWayView() {
        return driveWayView;
    }

    public void setDriveWayView(ImageView driveWayView) {
        this.driveWayView = driveWayView;
    }

    public Map<String, Ajx3NextTurnTipView> getTurnTipViews() {
        return turnTipViews;
    }

    public List<BaseOverlay> getOverlayItems() {
        return overlayItems;
    }

    /** Forgets every view and overlay, as when the navigation ends. */
    public void release() {
        // Only the references are dropped here; nothing is taken off the screen or the map.
        crossWayView = null;
        driveWayView = null;
        turnTipViews.clear();
        overlayItems.clear();
    }
}
