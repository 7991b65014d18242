/*
 * Stateless static queries. isPortraitOnly also answers true when no application is available;
 * e.g. a smallest width of 411 dp gives true, 600 dp or more false.
 */
package unnamed;

import android.content.Context;

import com.valdevia.global.AMapAppGlobal;

/**
 * Device-dependent behaviour: phones are held in portrait, and location restarts when the screen
 * comes on.
 */
public final class DeviceConfig {
    /** Screens narrower than this (dp, smallest width) count as phones. */
    private static final int TABLET_MIN_WIDTH_DP = 600;

    private DeviceConfig() {
    }

    public static boolean isPortraitOnly() {
        Context context = AMapAppGlobal.getApplication();
        return context == null
                || context.getResources().getConfiguration().smallestScreenWidthDp < TABLET_MIN_WIDTH_DP;
    }

    public static boolean isLocateOnScreenOn() {
        return true;
    }
}
