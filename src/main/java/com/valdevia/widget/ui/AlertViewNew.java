/*
 * Builder stores everything in AlertController2's parameters, including the two dismiss flags.
 * build creates the view from the parameters' context, applies them, inflates the panel and copies
 * the flags onto the view. Unlike AlertView, there are no back or outside listeners; the flags
 * alone decide whether back or an outside touch closes it.
 */
package com.valdevia.widget.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import unnamed.AlertActionListener;
import unnamed.AlertController2;

/**
 * An alert shown in a page's alert layer: a dimmed full layer holding the panel that its
 * {@link AlertController2} inflates (layout view_alert_new), made by {@link Builder}. A button
 * press goes to its listener and then dismisses the alert; a cancelable alert closes on back, and
 * one canceled on touch outside closes on a touch outside its panel.
 */
public class AlertViewNew extends FrameLayout {
    final AlertController2 controller;
    /**
     * Both flags are overwritten by build with the parameter values, so their defaults come from
     * AlertParams.
     */
    boolean cancelable;
    boolean canceledOnTouchOutside;

    public AlertViewNew(Context context) {
        super(context);
        setBackgroundColor(0x99000000);
        setClickable(true);
        setFocusableInTouchMode(true);
        controller = new AlertController2(context, this);
    }

    /** Removes the alert from its layer. */
    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches inside the panel are taken by the panel; those reaching here are outside it.
        if (event.getAction() == MotionEvent.ACTION_UP && canceledOnTouchOutside) {
            dismiss();
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back is swallowed whether or not it dismisses, and only its UP closes the alert.
            if (event.getAction() == KeyEvent.ACTION_UP && cancelable) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public static class Builder {
        private final AlertController2.AlertParams params;

        public Builder(Context context) {
            params = new AlertController2.AlertParams(context);
        }

        public Builder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, AlertActionListener listener) {
            params.positiveText = text;
            params.positiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, AlertActionListener listener) {
            params.negativeText = text;
            params.negativeButtonListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            params.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public AlertViewNew build() {
            // The view uses the context kept in params, which is the one given to the Builder.
            AlertViewNew view = new AlertViewNew(params.context);
            params.apply(view.controller);
            view.controller.installContent();
            view.cancelable = params.cancelable;
            view.canceledOnTouchOutside = params.canceledOnTouchOutside;
            return view;
        }
    }

}
