/*
 * Both constructors pass straight to View, so it behaves exactly like one and can be inflated from
 * XML through the two-argument constructor.
 */
package com.valdevia.map.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A View of the navigation settings panel; the panel itself sets its day or night colours.
 */
public class NightModeAdapterView extends View {
    public NightModeAdapterView(Context context) {
        super(context);
    }

    public NightModeAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
