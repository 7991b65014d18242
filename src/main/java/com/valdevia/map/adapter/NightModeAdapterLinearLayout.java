/*
 * Both constructors pass straight to LinearLayout, so it behaves exactly like one and can be
 * inflated from XML through the two-argument constructor.
 */
package com.valdevia.map.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout of the navigation settings panel; the panel itself sets its day or night colours.
 */
public class NightModeAdapterLinearLayout extends LinearLayout {
    public NightModeAdapterLinearLayout(Context context) {
        super(context);
    }

    public NightModeAdapterLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
