/*
 * A singleton holding two things. The first is a list of overlays whose clear() calls remove() on
 * each overlay before emptying the list, so the overlays leave their maps. The second maps each
 * AJX page context to its AMap. Context keys are held weakly, so a page's entry drops out once its
 * context is garbage collected, with no explicit removal. getOverlays returns the live list
 * itself.
 */
package unnamed;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BaseOverlay;
import com.autonavi.minimap.ajx3.context.IAjxContext;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The maps of the pages' AJX map views (by page) and the overlays drawn on them for the pages'
 * routes and marks. Clearing the overlays removes them from their maps. Used on the main thread.
 */
public class MapOverlayManager {
    private static final MapOverlayManager INSTANCE = new MapOverlayManager();

    private final OverlayList overlays = new OverlayList();
    private final Map<IAjxContext, AMap> maps = new WeakHashMap<>();

    public static MapOverlayManager getInstance() {
        return INSTANCE;
    }

    public ArrayList<BaseOverlay> getOverlays() {
        return overlays;
    }

    public void setMap(IAjxContext context, AMap map) {
        maps.put(context, map);
    }

    /** The map of the page's AJX map view, or null when the page has none. */
    public AMap getMap(IAjxContext context) {
        return maps.get(context);
    }

    private static final class OverlayList extends ArrayList<BaseOverlay> {
        @Override
        public void clear() {
            // Only clear() takes overlays off their maps; remove(Object) and removeAll drop them
            // from the list alone. The loop runs before super.clear() so no overlay leaves the
            // list while still drawn.
            for (BaseOverlay overlay : this) {
                overlay.remove();
            }
            super.clear();
        }
    }
}
