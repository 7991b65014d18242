/*
 * Limits the height the ScrollView may take by rewriting the height spec before the normal
 * measurement runs.
 */
package com.valdevia.widget.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView no taller than its max height (0: no limit); the alert's message scrolls in it.
 */
public class MaxHeightScrollView extends ScrollView {
    private int maxHeight;

    public MaxHeightScrollView(Context context) {
        super(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        // Relayout makes a new limit take effect at once.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            int size = View.MeasureSpec.getSize(heightMeasureSpec);
            // With a max of 400: an EXACTLY or AT_MOST 1000 spec becomes AT_MOST 400, an AT_MOST
            // 300 spec stays AT_MOST 300, and UNSPECIFIED becomes AT_MOST 400. An EXACTLY spec
            // thus becomes AT_MOST, so the view can be shorter than its parent offered.
            int limit = View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED
                    ? maxHeight : Math.min(size, maxHeight);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(limit, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
