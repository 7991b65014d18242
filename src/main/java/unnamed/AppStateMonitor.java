/*
 * Keeps static state that one lifecycle listener per watched Application and the public calls
 * share. register attaches that listener the first time it sees the Application, and later calls
 * only add callbacks. unregister only drops a callback; the listener stays attached. On every
 * start, and on the stop that empties the set, the listener walks the callback list.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.valdevia.global.AMapAppGlobal;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tracks the app's started activities and tells registered callbacks when the app comes to the
 * foreground (none to one started), goes to the background (the last started one stops) or
 * changes its top activity. Watches the Application from the first registration on; activities
 * started before that are not counted.
 */
public final class AppStateMonitor {
    /**
     * Copy-on-write, so a callback may register or unregister while a dispatch loop runs; the loop
     * goes on over the list as it was when it began.
     */
    private static final List<AppStateObserver.Callback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Keyed by identity, not equals, so each Activity instance counts once.
     */
    private static final Set<Activity> started = Collections.newSetFromMap(new IdentityHashMap<>());
    private static Application watched;

    private AppStateMonitor() {
    }

    /**
     * A null callback, or one already in the list, is skipped, so each callback hears each event
     * once.
     */
    public static void register(AppStateObserver.Callback callback) {
        watch(AMapAppGlobal.getApplication());
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public static void unregister(AppStateObserver.Callback callback) {
        callbacks.remove(callback);
    }

    public static boolean isForeground() {
        return !started.isEmpty();
    }

    /**
     * Synchronized so that two first registrations can't both attach a listener to the same
     * Application.
     */
    private static synchronized void watch(Application app) {
        if (app == null || app == watched) {
            return;
        }
        watched = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Tested before the add: with nothing started, A gives onForeground(A); with A
                // started, B gives onActivityChanged(B). The set changes before dispatch, so
                // isForeground is already true inside the callbacks.
                boolean first = started.isEmpty();
                started.add(activity);
                for (AppStateObserver.Callback c : callbacks) {
                    if (first) {
                        c.onForeground(activity.getClass());
                    } else {
                        c.onActivityChanged(activity.getClass());
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // remove is false for an activity started before watching began, so its stop sends
                // nothing. With A and B started, A stopping sends nothing; B stopping sends
                // onBackground(B), and isForeground is already false by then.
                if (started.remove(activity) && started.isEmpty()) {
                    for (AppStateObserver.Callback c : callbacks) {
                        c.onBackground(activity.getClass());
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
