/*
 * Both constructors pass straight to CheckBox, so it behaves exactly like one and can be inflated
 * from XML through the two-argument constructor.
 */
package com.valdevia.map.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * A CheckBox of the navigation settings panel; the panel itself sets its day or night colours.
 */
public class NightModeAdapterCheckBox extends CheckBox {
    public NightModeAdapterCheckBox(Context context) {
        super(context);
    }

    public NightModeAdapterCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
