/*
 * Keeps at most one floating window, in a static field shared by every module instance. So show
 * replaces any window already shown, and open, resize and close act on whichever window is
 * current. At most one pending show is parked in a second static slot, waiting for the overlay
 * permission result.
 */
package floatingwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;
import com.valdevia.global.AMapAppGlobal;

import unnamed.FloatingWindow;

/**
 * The AJX module "floatingwindow": one floating window over other apps (FloatingWindow) that
 * shows an AJX page; its page opens a path in the app (open: an H5 page for an http(s) url, else
 * an AJX page). Showing needs the "draw over other apps" permission: without it the user is sent
 * to grant it under request code {@link #REQUEST_CODE_OVERLAY}, and the window shows when the
 * main view passes the result on ({@link #onActivityResult}) with the permission granted.
 */
@AjxModule("floatingwindow")
public final class ModuleFloatingWindow extends AbstractModule {
    /**
     * The result hook compares against this code. A result with any other code leaves the parked
     * action in place.
     */
    public static final int REQUEST_CODE_OVERLAY = 1009;
    /**
     * Only the newest parked show survives, because a later show without permission overwrites it.
     * Access is guarded by the class lock.
     */
    private static Runnable pending;
    private static FloatingWindow window;

    public ModuleFloatingWindow(IAjxContext context) {
        super(context);
    }

    /** Shows the window for the config JSON (path, data, width, height, positionX, positionY). */
    @AjxMethod("show")
    public void show(final String config) {
        final Context context = AMapAppGlobal.getApplication();
        Runnable action = new Runnable() {
            @Override
            public void run() {
                // Closing first means a second show destroys the previous window instead of
                // leaving it attached.
                close();
                window = new FloatingWindow(context, config);
                window.showFromConfig();
            }
        };
        if (Settings.canDrawOverlays(context)) {
            action.run();
            return;
        }
        Activity top = AMapAppGlobal.getTopActivity();
        // With no top activity there is nowhere to start the settings screen, so the request is
        // dropped without being parked.
        if (top != null) {
            setPendingAction(action);
            top.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName())), REQUEST_CODE_OVERLAY);
        }
    }

    /** Opens the path in the app, from the window's page. */
    @AjxMethod("open")
    public void open(String path) {
        if (window != null) {
            window.open(path);
        }
    }

    @AjxMethod("resize")
    public void resize(int width, int height) {
        if (window != null && window.isAttached()) {
            window.resize(width, height);
        }
    }

    @AjxMethod("close")
    public void close() {
        if (window != null && window.isAttached()) {
            window.destroy();
        }
        // The field is cleared even when the window was never attached, so later open and resize
        // calls do nothing.
        window = null;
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
            // The parked action is taken and cleared under the lock, so one result runs it at most
            // once. The action itself runs outside the lock.
            action = pending;
            pending = null;
        }
        Context context = AMapAppGlobal.getApplication();
        // If the user came back without granting, the taken action is discarded, and a new show is
        // needed to ask again.
        if (context != null && Settings.canDrawOverlays(context)) {
            action.run();
        }
    }
}
