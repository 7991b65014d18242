/*
 * Adds alert views to one shared layout and removes them again. The layout is visible while it has
 * any child and is hidden once the last child is removed.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * The layer over the page stack where alerts show; the newest alert is on top.
 */
public class AlertContainer {
    public final ViewGroup layout;

    public AlertContainer(ViewGroup layout) {
        this.layout = layout;
    }

    public void show(View alert) {
        // A null alert or a null layout makes both show and dismiss do nothing.
        if (alert == null || layout == null) {
            return;
        }
        // Detaches the alert from any current parent first: a view can have only one parent, and
        // addView throws otherwise.
        if (alert.getParent() instanceof ViewGroup) {
            ((ViewGroup) alert.getParent()).removeView(alert);
        }
        layout.addView(alert);
        layout.setVisibility(View.VISIBLE);
    }

    public void dismiss(View alert) {
        if (alert == null || layout == null) {
            return;
        }
        layout.removeView(alert);
        if (layout.getChildCount() == 0) {
            layout.setVisibility(View.GONE);
        }
    }

    public boolean isShowing() {
        return layout != null && layout.getChildCount() > 0;
    }

    /** The newest alert shown, or null. */
    public View getTopAlert() {
        return isShowing() ? layout.getChildAt(layout.getChildCount() - 1) : null;
    }
}
