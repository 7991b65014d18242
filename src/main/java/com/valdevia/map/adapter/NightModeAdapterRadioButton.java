/*
 * Both constructors pass straight to RadioButton, so it behaves exactly like one and can be
 * inflated from XML through the two-argument constructor.
 */
package com.valdevia.map.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * A RadioButton of the navigation settings panel; the panel itself sets its day or night colours.
 */
public class NightModeAdapterRadioButton extends RadioButton {
    public NightModeAdapterRadioButton(Context context) {
        super(context);
    }

    public NightModeAdapterRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
