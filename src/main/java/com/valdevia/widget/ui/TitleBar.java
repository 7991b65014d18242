/*
 * Creates the right button once, hidden, at the bar's right end. Each setActionConfigurable call
 * reuses it: it sets the text, tries the colour, replaces the click listener and shows it.
 */
package com.valdevia.widget.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import unnamed.ActionConfigurable;

/**
 * The title bar over an H5 page (WebViewPage, id titleBar): a button at its right end that the
 * page sets through its JS bridge (navRightButton), hidden until then. The button shows the
 * action's text in its colour ("#RRGGBB" and the other forms Color.parseColor reads; another
 * value keeps the default colour), and a click goes to the action.
 */
public class TitleBar extends FrameLayout {
    private final TextView rightButton;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        rightButton = new TextView(context);
        rightButton.setGravity(Gravity.CENTER);
        // GONE, not INVISIBLE, so the button takes no space until an action is set.
        rightButton.setVisibility(View.GONE);
        addView(rightButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    /** Shows the action as the right button, in place of any earlier one. */
    public void setActionConfigurable(final ActionConfigurable action) {
        // The action must not be null; its text replaces the earlier one.
        rightButton.setText(action.getText());
        String color = action.getTextColor();
        // A null or empty colour, or one parseColor rejects, leaves whatever text colour the
        // button already has. That may be an earlier action's colour.
        if (!TextUtils.isEmpty(color)) {
            try {
                rightButton.setTextColor(Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                // not a colour: the default stays
            }
        }
        // Replacing the listener means only the latest action gets clicks.
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.onClick();
            }
        });
        rightButton.setVisibility(View.VISIBLE);
    }
}
