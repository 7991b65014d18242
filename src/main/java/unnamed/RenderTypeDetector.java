/*
 * Reports CUTOUT when the default display has at least one cutout rectangle, else NORMAL.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.WindowManager;

/**
 * Finds whether the device's screen has a cutout (notch).
 */
public class RenderTypeDetector {

    /**
     * @throws IllegalStateException when the context has no display to look at
     */
    public static RenderType detect(Context ctx) {
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        // A missing window service is treated like a missing display and ends in the exception.
        Display display = windowManager != null ? windowManager.getDefaultDisplay() : null;
        if (display == null) {
            throw new IllegalStateException("no display");
        }
        // Before Android Q the cutout API is absent, so older devices always report NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            DisplayCutout cutout = display.getCutout();
            if (cutout != null && !cutout.getBoundingRects().isEmpty()) {
                return RenderType.CUTOUT;
            }
        }
        return RenderType.NORMAL;
    }
}
