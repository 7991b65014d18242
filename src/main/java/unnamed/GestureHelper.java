/*
 * Only the end of a gesture counts. Any touch sequence that ends in ACTION_UP clicks, however far
 * it moved, and ACTION_CANCEL clicks nothing.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hands a tap that a container took for itself (it consumes all touches to drag) on to the view
 * under it as a click.
 */
public final class GestureHelper {
    private GestureHelper() {
    }

    public static void handleGesture(MotionEvent event, View view) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            view.performClick();
        }
    }
}
