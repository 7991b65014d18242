/*
 * Both constructors pass straight to TextView, so it behaves exactly like one and can be inflated
 * from XML through the two-argument constructor.
 */
package com.valdevia.map.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView of the navigation settings panel; the panel itself sets its day or night colours.
 */
public class NightModeAdapterTextView extends TextView {
    public NightModeAdapterTextView(Context context) {
        super(context);
    }

    public NightModeAdapterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
