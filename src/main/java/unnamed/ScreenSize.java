/*
 * Returns the screen size in pixels as {height, width}, with height first.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenSize {
    /**
     * 获取屏幕尺寸
     *
     * @return int[0]存储的值时，height;int[1]存储的是width
     */
    public static int[] getScreenSize(Context context) {
        int winWidth = 0;
        int winHeight = 0;
        Context ctx = context.getApplicationContext();

        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            // From Android R the current window's bounds are used; before R, the default display's
            // real metrics, which also count the system bar areas. Bounds of (0, 0, 1080, 2400)
            // give width 1080 and height 2400.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Rect bounds = wm.getCurrentWindowMetrics().getBounds();
                winWidth = bounds.right - bounds.left;
                winHeight = bounds.bottom - bounds.top;
            } else {
                Display display = wm.getDefaultDisplay();
                if (display != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    display.getRealMetrics(metrics);
                    winWidth = metrics.widthPixels;
                    winHeight = metrics.heightPixels;
                }
            }
        }


        // If either side is still 0, as when no WindowManager is available, both values come from
        // the display metrics of the passed context's resources.
        if (winHeight == 0 || winWidth == 0) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            winWidth = dm.widthPixels;
            winHeight = dm.heightPixels;
        }

        int[] size = new int[2];
        size[0] = winHeight;
        size[1] = winWidth;

        return size;
    }
}
