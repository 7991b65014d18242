// Stand-in for the map platform's DimenUtil (com.autonavi.utils.device.DimenUtil, not in the
// tree): dp to pixels by the context's display density, rounded.
package com.autonavi.utils.device;

import android.content.Context;

public final class DimenUtil {
    private DimenUtil() {
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
