/*
 * Process-wide static registry of the Application, one lazily built main-looper Handler and two
 * activity references. Activities are held through WeakReferences, so a getter returns null once
 * the activity has been collected as well as before it is set. A null argument to a setter clears
 * the reference.
 */
package com.valdevia.global;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * The app's globals: the Application (set first at start), a main-thread handler, the main
 * screen and the activity most recently brought to the front.
 */
public class AMapAppGlobal {
    private static Application application;
    private static Handler mainHandler;
    /**
     * Weak, so the registry never keeps a finished activity in memory.
     */
    private static WeakReference<Activity> topActivity;
    private static WeakReference<Activity> newMapActivity;

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * Synchronized, so concurrent first calls still share one Handler on the main looper.
     */
    public static synchronized Handler getMainLooper() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static void setActivity(Activity activity) {
        // A new WeakReference replaces the old one; null clears it.
        topActivity = activity == null ? null : new WeakReference<>(activity);
    }

    public static Activity getTopActivity() {
        return topActivity == null ? null : topActivity.get();
    }

    public static void setNewMapActivity(Activity activity) {
        newMapActivity = activity == null ? null : new WeakReference<>(activity);
    }

    /**
     * The main screen (NewMapActivity), typed as the caller needs it; null before it is created.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T getNewMapActivity() {
        // The cast is unchecked: asking for the wrong subclass fails with ClassCastException where
        // the caller assigns the result.
        return newMapActivity == null ? null : (T) newMapActivity.get();
    }
}
