/*
 * Shows a toast-like view by adding it straight to the WindowManager as a non-focusable,
 * non-touchable overlay. makeText builds the content and the constructor prepares the layout
 * params. show and hide post addView and removeView onto a Handler bound to the constructing
 * thread's looper, so that thread needs one. Nothing hides the view automatically; hide must be
 * called.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ToastHelper {
    public final Handler handler = new Handler();
    public WindowManager windowManager;
    /**
     * These layout fields are copied into params only in addView, so they must be set before show
     * takes effect.
     */
    public int gravity = Gravity.CENTER;
    public int xOffset;
    public int yOffset;
    public float horizontalMargin;
    public float verticalMargin;
    public View contentView;
    public View addedView;
    public final WindowManager.LayoutParams params = new WindowManager.LayoutParams();

    public final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            ToastHelper.this.addView();
        }
    };
    public final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            ToastHelper.this.removeView();
        }
    };

    public static ToastHelper makeText(Context context, CharSequence text) {
        ToastHelper toastHelper = new ToastHelper(context);
        LinearLayout layout = new LinearLayout(context);
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.argb(191, 0, 0, 0));
        // The text area is half the screen width wide and a tenth of it tall, e.g. 540 by 108
        // pixels on a 1080-pixel-wide display; alpha 191 of 255 makes the black background about
        // 75% opaque.
        layout.addView(textView, context.getResources().getDisplayMetrics().widthPixels / 2, context.getResources().getDisplayMetrics().widthPixels / 10);
        toastHelper.contentView = layout;
        return toastHelper;
    }

    public final void removeView() {
        if (this.addedView != null) {
            // A view that is already detached is not passed to removeView, but the reference is
            // cleared either way.
            if (this.addedView.getParent() != null)
                this.windowManager.removeView(this.addedView);
            this.addedView = null;
        }
    }

    public ToastHelper(Context context) {
        initParams(context);
    }

    public final void initParams(Context context) {
        this.params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        this.params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        this.params.format = PixelFormat.TRANSLUCENT;
        this.params.windowAnimations = 16973828;
        this.params.type = getWindowType();
        this.params.setTitle("Toast");
        this.windowManager = ((WindowManager) context.getApplicationContext().getSystemService("window"));
    }

    public final void addView() {
        // Showing the same content view again does nothing; a different one replaces the previous
        // view first.
        if (this.addedView != this.contentView) {
            removeView();
            this.addedView = this.contentView;
            this.params.gravity = this.gravity;
            // Weights apply only for fill gravity, where all masked bits are set. For example,
            // CENTER (0x11) gives 0x11 & 0x7 = 1, so neither weight is set.
            if ((this.gravity & 0x7) == 7)
                this.params.horizontalWeight = 1.0F;
            if ((0x70 & this.gravity) == 112)
                this.params.verticalWeight = 1.0F;
            this.params.x = this.xOffset;
            this.params.y = this.yOffset;
            this.params.verticalMargin = this.verticalMargin;
            this.params.horizontalMargin = this.horizontalMargin;
            if (this.addedView.getParent() != null)
                this.windowManager.removeView(this.addedView);
            this.windowManager.addView(this.addedView, this.params);
        }
    }

    public void hide() {
        this.handler.post(this.hideRunnable);
    }

    public void show() {
        this.handler.post(this.showRunnable);
    }

    public final int getWindowType() {
        if (Build.VERSION.SDK_INT >= 26) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            return WindowManager.LayoutParams.TYPE_PHONE;

        }
    }

}
