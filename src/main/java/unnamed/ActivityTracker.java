/*
 * Tracks how many activities are started but not yet stopped, and turns that count into app-level
 * foreground and background events for registered listeners. onActivityStarted fires
 * onAppForeground only while started is false, then sets it. When onActivityStopped brings the
 * count to zero, it hands a StopRunnable to s.a_7().a. That runnable clears started and fires
 * onAppBackground. The other lifecycle callbacks pass straight through to every listener while
 * holding listenerLock.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.mtl.log.d.s;

import java.util.LinkedList;
import java.util.List;

@TargetApi(14)
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Incremented in onActivityStarted and decremented in onActivityStopped; reaching zero is what
     * hands a StopRunnable over.
     */
    public int activityCount = 0;
    private static final int WHAT = 11;
    /**
     * True from the first start until StopRunnable runs, so onAppForeground fires once per
     * foreground spell rather than once per activity.
     */
    public boolean started = false;
    public Object stopLock = new Object();
    public static ActivityTracker instance = null;
    /**
     * Every add and every iteration happens inside listenerLock, so a listener added during a
     * dispatch waits until that loop ends.
     */
    public List<AppLifecycleListener> listeners = new LinkedList<AppLifecycleListener>();
    public Object listenerLock = new Object();

    public ActivityTracker() {

    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();

        }

        return instance;
    }

    /**
     * Passes WHAT to s.a_7().f inside stopLock; it is the same code onActivityStopped uses when it
     * hands over StopRunnable.
     */
    public final void cancelStopTask() {
        synchronized (stopLock) {
            s.a_7().f(WHAT);
        }
    }

    /**
     * Resets started before notifying listeners, so the next onActivityStarted counts as a fresh
     * foreground transition.
     */
    public class StopRunnable implements Runnable {

        @Override
        public void run() {
            started = false;
            synchronized (listenerLock) {
                for (AppLifecycleListener listener : listeners) {
                    listener.onAppBackground();
                }
            }
        }

    }

    /**
     * A null listener is ignored, but duplicates are not checked, so a listener added twice gets
     * every callback twice.
     */
    public void addListener(AppLifecycleListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listenerLock) {
            listeners.add(listener);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (listenerLock) {
            for (AppLifecycleListener listener : listeners) {
                listener.onActivityCreated(activity, savedInstanceState);
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (listenerLock) {
            for (AppLifecycleListener listener : listeners) {
                listener.onActivityDestroyed(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        synchronized (listenerLock) {
            for (AppLifecycleListener listener : listeners) {
                listener.onActivityPaused(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        synchronized (listenerLock) {
            for (AppLifecycleListener listener : listeners) {
                listener.onActivityResumed(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        synchronized (listenerLock) {
            for (AppLifecycleListener listener : listeners) {
                listener.onActivitySaveInstanceState(activity, outState);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // cancelStopTask runs before the count changes, so every start passes WHAT to f, including
        // starts that follow a stop which reached zero.
        cancelStopTask();
        activityCount++;
        // Foreground is only reported on the transition from not started; a second activity
        // starting while one is visible changes only the count.
        if (!started) {
            synchronized (listenerLock) {
                for (AppLifecycleListener listener : listeners) {
                    listener.onAppForeground();
                }
            }
        }
        started = true;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        --activityCount;

        // When one activity opens another, the new one's start comes before the old one's stop, so
        // the count goes 1, 2, 1 and never hits zero; only leaving the last activity reaches this
        // branch.
        if (activityCount == 0) {
            cancelStopTask();
            // Uses the same WHAT code that cancelStopTask passes to f, with a fresh StopRunnable
            // and the value 1 * 1000.
            s.a_7().a(WHAT, new StopRunnable(), 1 * 1000);
        }
    }
}
