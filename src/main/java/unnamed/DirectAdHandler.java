/*
 * Only adapts the callback: onStatusChange is bound as a method reference, so a null callback
 * fails at construction, and all display work is SingleAdHandler's.
 */
package unnamed;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Shows a splash ad plan's first page like SingleAdHandler, reporting straight to a StatusCallback.
 */
public class DirectAdHandler extends SingleAdHandler {

    public DirectAdHandler(Activity activity, FrameLayout container, TaskInfo2 info, StatusCallback callback) {
        super(activity, container, info, callback::onStatusChange);
    }
}
