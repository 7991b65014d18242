/*
 * Converts dip to pixels through the device dimension helper for the given context, and hands out
 * the system's bold default typeface for price text.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import com.autonavi.utils.device.DimenUtil;

/**
 * Sizes and fonts for views drawn off-screen.
 */
public final class ViewUtils {
    public static int dipToPx(Context context, int dip) {
        return DimenUtil.dp2px(context, dip);
    }

    /**
     * The typeface of price figures: the bold system face.
     */
    public static Typeface getTypeface(Context context) {
        return Typeface.DEFAULT_BOLD;
    }
}
