/*
 * Rounds to the nearest pixel: 16 dp at density 2.75 gives 44 px, and 1.5 dp with no context gives
 * 2.
 */
package unnamed;

import android.content.Context;

/**
 * Converts dp to pixels by the context's display density.
 */
public final class DimensionUtil {
    private DimensionUtil() {
    }

    /** Pixels for dp on this context's display, rounded; with no context, dp as given. */
    public static int dp2px(Context context, float dp) {
        if (context == null) {
            return Math.round(dp);
        }
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
