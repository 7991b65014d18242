/*
 * Builder collects the texts, button listeners, back and outside listeners and the cancelable
 * flag. create makes the view, applies the parameters to its AlertController and inflates the
 * panel. Then it copies the listeners and the flag onto the view. Once shown, the view handles the
 * back key and outside touches itself, and dismiss removes it from whatever layer holds it.
 */
package com.valdevia.widget.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.FrameLayout;

import unnamed.AlertButtonListener;
import unnamed.AlertController;

/**
 * An alert shown in a page stack's alert layer (see PageHost2.show / dismiss): a dimmed full
 * layer holding the panel that its {@link AlertController} inflates (layout view_alert: title,
 * message, up to three buttons), made by {@link Builder}. A button press goes to its listener and
 * then dismisses the alert; back and outside presses go to their listeners, and a cancelable
 * alert without such a listener removes itself on back or an outside touch.
 */
public class AlertView extends FrameLayout {
    public static final int BUTTON_POSITIVE = DialogInterface.BUTTON_POSITIVE;
    public static final int BUTTON_NEGATIVE = DialogInterface.BUTTON_NEGATIVE;

    /**
     * Created in the constructor; Builder.create then fills it and has it inflate the panel.
     */
    final AlertController controller;
    AlertButtonListener backListener;
    AlertButtonListener outsideListener;
    /**
     * True unless the builder says otherwise; it only matters when no back or outside listener is
     * set.
     */
    boolean cancelable = true;

    public AlertView(Context context) {
        super(context);
        setBackgroundColor(0x99000000);
        // Being clickable and focusable in touch mode lets the layer take the touches meant for
        // the page below. It also lets onShown's requestFocus succeed in touch mode, so the back
        // key comes here.
        setClickable(true);
        setFocusableInTouchMode(true);
        controller = new AlertController(context, this);
    }

    public CharSequence getTitle() {
        return controller.title;
    }

    public CharSequence getMessage() {
        return controller.message;
    }

    /** The button for BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL once the alert is built. */
    public Button getButton(int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                return controller.positiveButton;
            case DialogInterface.BUTTON_NEGATIVE:
                return controller.negativeButton;
            case DialogInterface.BUTTON_NEUTRAL:
                return controller.neutralButton;
            default:
                // Any other value gives null.
                return null;
        }
    }

    /** Called once the alert is attached to the alert layer: it takes focus for back. */
    public void onShown() {
        requestFocus();
    }

    /** Removes the alert from its layer. */
    public void dismiss() {
        // Does nothing if the alert is not attached, so a repeated dismiss is harmless.
        if (getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches inside the panel are taken by the panel; those reaching here are outside it.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A set outside listener replaces the cancelable check. The alert stays unless the
            // listener dismisses it; the listener gets 0 as its which.
            if (outsideListener != null) {
                outsideListener.onClick(this, 0);
            } else if (cancelable) {
                dismiss();
            }
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed on both DOWN and UP, so it never reaches the page underneath. Example:
        // not cancelable and no back listener means back is swallowed and the alert stays.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (backListener != null) {
                    backListener.onClick(this, 0);
                } else if (cancelable) {
                    dismiss();
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Holds texts and button listeners in AlertParams, and the back and outside listeners and
     * cancelable flag in its own fields. The int overloads look the text up with context.getText.
     */
    public static class Builder {
        private final Context context;
        private final AlertController.AlertParams params;
        private AlertButtonListener backListener;
        private AlertButtonListener outsideListener;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
            this.params = new AlertController.AlertParams(context);
        }

        public Builder setTitle(int titleId) {
            return setTitle(context.getText(titleId));
        }

        public Builder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(context.getText(messageId));
        }

        public Builder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        public Builder setPositiveButton(int textId, AlertButtonListener listener) {
            return setPositiveButton(context.getText(textId), listener);
        }

        public Builder setPositiveButton(CharSequence text, AlertButtonListener listener) {
            params.positiveText = text;
            params.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, AlertButtonListener listener) {
            return setNegativeButton(context.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, AlertButtonListener listener) {
            params.negativeText = text;
            params.negativeListener = listener;
            return this;
        }

        public Builder setOnBackPressedListener(AlertButtonListener listener) {
            this.backListener = listener;
            return this;
        }

        public Builder setOnOutsideTouchListener(AlertButtonListener listener) {
            this.outsideListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * The parameters must be in the controller before installContent inflates the panel. Each
         * call builds a new view from the same parameters.
         */
        public AlertView create() {
            final AlertView view = new AlertView(context);
            params.apply(view.controller);
            view.controller.installContent();
            view.backListener = backListener;
            view.outsideListener = outsideListener;
            view.cancelable = cancelable;
            return view;
        }
    }
}
