package floatingwindow;

import android.content.Context;
import android.provider.Settings;

import com.valdevia.global.AMapAppGlobal;

/**
 * The floating window's side of the overlay permission: a window waits (as a pending action)
 * while the user is sent to grant "draw over other apps" under request code
 * {@link #REQUEST_CODE_OVERLAY}; the result runs the action once the permission is granted.
 */
public final class ModuleFloatingWindow {
    public static final int REQUEST_CODE_OVERLAY = 1009;
    private static Runnable pending;

    private ModuleFloatingWindow() {
    }

    public static synchronized void setPendingAction(Runnable action) {
        pending = action;
    }

    public static void onActivityResult(int requestCode) {
        Runnable action;
        synchronized (ModuleFloatingWindow.class) {
            if (requestCode != REQUEST_CODE_OVERLAY || pending == null) {
                return;
            }
            action = pending;
            pending = null;
        }
        Context context = AMapAppGlobal.getApplication();
        if (context != null && Settings.canDrawOverlays(context)) {
            action.run();
        }
    }
}
