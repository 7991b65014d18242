/*
 * Converts dip to pixels, adding 0.5 before truncating so the result is rounded. For example, 10
 * dip at density 1.5 gives 15.
 */
package unnamed;

import android.content.Context;

/**
 * 
 * 屏幕分辨率工具
 */
public class DensityUtil2 {
	
	/**
	 * 根据手机分辨率从 dip 的单位转成为 px(像素)
	 */
	public static int dipToPx(Context context, int dipValue) {
		return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
