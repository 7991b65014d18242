/*
 * Wraps one SCTXNaviViewOptions object, fixed at construction and returned as is, and defines the
 * enums that NaviCallback2 uses for angle and map modes.
 */
package unnamed;

import com.amap.sctx.SCTXNaviViewOptions;

/**
 * The options a navigation view is given, with the app's own names for the view's angle and
 * day/night modes.
 */
public class NaviOptionsProvider {
    public enum AngleMode {
        CAR_UP_MODE, NORTH_UP_MODE
    }

    public enum MapMode {
        DAY, AUTO, NEIGHT
    }

    public final SCTXNaviViewOptions options;

    public NaviOptionsProvider(SCTXNaviViewOptions options) {
        this.options = options;
    }

    public SCTXNaviViewOptions getOptions() {
        return options;
    }
}
