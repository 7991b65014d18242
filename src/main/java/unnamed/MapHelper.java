/*
 * A builder over the SCTXNaviViewOptions it creates and passes to NaviOptionsProvider. Each setter
 * changes that inherited options object in place and sends nothing to the view itself.
 */
package unnamed;

import com.amap.sctx.RouteOverlayOptions;
import com.amap.sctx.SCTXNaviViewOptions;

/**
 * Builds the options of the navigation view from the driver's settings: day/night mode (11 auto,
 * 12 day, 13 night, as stored "viewMode" 1, 2, 3), orientation (0 car up in 3D, 1 north up), auto
 * zoom, and the map, follow and refresh behaviour. The view takes them through
 * NaviViewWrapper.setOptions.
 */
public class MapHelper extends NaviOptionsProvider {
    public MapHelper() {
        super(new SCTXNaviViewOptions());
    }

    public void setDayNightMode(int mode) {
        // 12 gives DAY, 13 gives NaviViewMapMode.NEIGHT, and 11 or any unknown value gives AUTO,
        // so an out-of-range stored mode falls back to automatic.
        switch (mode) {
            case 12:
                options.setNaviViewMapMode(SCTXNaviViewOptions.NaviViewMapMode.DAY);
                break;
            case 13:
                options.setNaviViewMapMode(SCTXNaviViewOptions.NaviViewMapMode.NEIGHT);
                break;
            default:
                options.setNaviViewMapMode(SCTXNaviViewOptions.NaviViewMapMode.AUTO);
                break;
        }
    }

    public void setOrientationMode(int mode) {
        // 1 gives north up; 0 and every other value give car up.
        options.setNaviAngleMode(mode == 1 ? SCTXNaviViewOptions.NaviAngleMode.NORTH_UP_MODE
                : SCTXNaviViewOptions.NaviAngleMode.CAR_UP_MODE);
    }

    public void setAutoChange(boolean autoChange) {
        // Turns the view's automatic zoom changes on or off.
        options.setAutoChangeZoom(autoChange);
    }

    public void setMapVisible(boolean visible) {
        options.setMapVisible(visible);
    }

    public void setZoomLevel(int level) {
        options.setZoom(level);
    }

    public void setOverlayOptions(RouteOverlayOptions overlayOptions) {
        options.setRouteOverlayOptions(overlayOptions);
    }

    public void setNightModeEnabled(boolean enabled) {
        options.setNightModeEnabled(enabled);
    }

    public void setFollowMode(boolean follow) {
        options.setFollow(follow);
    }

    public void setAutoRefresh(boolean autoRefresh) {
        options.setAutoRefresh(autoRefresh);
    }
}
