/*
 * Converts dip values to pixels using the display density, adding an offset (0.5 by default)
 * before truncating to int.
 */
package unnamed;

import android.content.Context;

public class DensityUtil {

  static public int dipToPx(Context context, float dipValue, float minValue) {
    try {
      float scale = context.getResources().getDisplayMetrics().density;
      float pxValue = dipValue * scale;
      // A positive value that scales below one pixel still yields 1: 0.2 dip at density 2 gives
      // 0.4, so 1 is returned. On any exception, the dip value itself is returned truncated.
      if (dipValue > 0 && pxValue < 1) {
        return 1;
      } else {
        return (int)(pxValue + minValue);
      }
    } catch (Exception da) {
      da.printStackTrace();
    }
    return (int)dipValue;
  }

  static public int dipToPx(Context context, float dipValue) {
    return dipToPx(context, dipValue, 0.5F);
  }
}
