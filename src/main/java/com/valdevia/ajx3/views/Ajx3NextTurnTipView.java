/*
 * A FrameLayout holding one ImageView created at construction; getmNextTurnTipView exposes it so
 * that callers set the turn icon directly.
 */
package com.valdevia.ajx3.views;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * AJX next-turn tip view of the navigation page: the icon of the turn after the next one.
 */
public class Ajx3NextTurnTipView extends FrameLayout {
    private final ImageView nextTurnTipView;

    public Ajx3NextTurnTipView(Context context) {
        super(context);
        nextTurnTipView = new ImageView(context);
        addView(nextTurnTipView);
    }

    public ImageView getmNextTurnTipView() {
        return nextTurnTipView;
    }
}
