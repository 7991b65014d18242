// Stand-in for the AJX3 engine's status bar helper (com.autonavi.minimap.ajx3, not available here):
// transparent status bar with dark or light icons, and its height.
package com.autonavi.minimap.ajx3.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;

public final class ImmersiveStatusBarUtil {
    private static boolean sSupport;

    private ImmersiveStatusBarUtil() {
    }

    public static void updateSupportFlag(boolean support) {
        sSupport = support;
    }

    public static boolean isDeviceSupportImmersive() {
        return sSupport;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void setStatusBarDarkMode(Activity activity, int color) {
        setStatusBar(activity, color, false);
    }

    public static void setStatusBarLightMode(Activity activity, int color) {
        setStatusBar(activity, color, true);
    }

    private static void setStatusBar(Activity activity, int color, boolean lightBackground) {
        if (!sSupport) {
            return;
        }
        Window window = activity.getWindow();
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        flags = lightBackground ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /** The bar's mode is kept by the window, so focus needs nothing more here. */
    public static void onActivityFocused(Activity activity) {
    }
}
