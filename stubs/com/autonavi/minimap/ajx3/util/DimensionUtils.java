// Stand-in for the AJX3 engine's dimension helpers (com.autonavi.minimap.ajx3, not available here).
// Pages lay out in standard units: 750 units span the screen's shorter side.
package com.autonavi.minimap.ajx3.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class DimensionUtils {
    private static final float STANDARD_WIDTH = 750f;

    private DimensionUtils() {
    }

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    private static float unitScale() {
        DisplayMetrics m = metrics();
        return Math.min(m.widthPixels, m.heightPixels) / STANDARD_WIDTH;
    }

    public static float standardUnitToPixelPrecise(float unit) {
        return unit * unitScale();
    }

    public static int standardUnitToPixel(float unit) {
        return Math.round(standardUnitToPixelPrecise(unit));
    }

    public static float pixelToStandardUnit(float pixel) {
        return pixel / unitScale();
    }

    public static int dipToPixel(float dip) {
        return Math.round(dip * metrics().density);
    }
}
