// Stand-in for the Amap common utils library's com.autonavi.utils.ui.ViewUtil (not served on
// Maven Central): only unbindDrawables, which SplashActivity calls when it is destroyed.
package com.autonavi.utils.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ViewUtil {
    /**
     * Detaches the drawables of a view and of all its children from them (drawable callbacks,
     * backgrounds, image drawables), so a destroyed screen's bitmaps are not kept alive through
     * its views. A null view is ignored.
     */
    public static void unbindDrawables(View view) {
        if (view == null) {
            return;
        }
        Drawable background = view.getBackground();
        if (background != null) {
            background.setCallback(null);
            view.setBackground(null);
        }
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                drawable.setCallback(null);
                imageView.setImageDrawable(null);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                unbindDrawables(group.getChildAt(i));
            }
        }
    }
}
