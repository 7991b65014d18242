/*
 * Eager singleton that looks up the navigation service from the SCTX service manager on each
 * finishEngine call instead of keeping it.
 */
package unnamed;

import com.amap.sctx.service.SCTXServiceManager;
import com.amap.sctx.service.interfaces.IAMapNaviService;

/**
 * The navigation engine's owner: finishing it ends the navigation under way and frees the engine.
 */
public class NaviEngineManager {
    private static final NaviEngineManager INSTANCE = new NaviEngineManager();

    public static NaviEngineManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param stopNavi whether a navigation under way is stopped before the engine is freed
     */
    public void finishEngine(boolean stopNavi) {
        IAMapNaviService navi = SCTXServiceManager.getService(IAMapNaviService.class);
        if (stopNavi) {
            // Stopping comes before destroy, so it runs while the engine still exists.
            navi.stopNavi();
        }
        navi.destroy();
    }
}
