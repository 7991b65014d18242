/*
 * A shared dispatcher that sends named page, activity, view and service events to listeners it
 * holds by weak reference. registerListener puts each listener into one of three lists by its
 * type, and the add methods skip a listener that is already present. Each dispatch method returns
 * at once when the class argument is null or the target list is empty. Otherwise it walks a
 * snapshot copy of the list and skips references that have been cleared. Page listeners receive
 * both page events and activity events. registerOnMainThread does the registration on the main
 * thread, posting it through UiExecutor when it is called from another thread.
 */
package unnamed;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.autonavi.utils.os.UiExecutor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class EventDispatcher implements EventDispatchApi {

    /**
     * The holder's static field is created when the holder is first used, and both getInstance
     * methods return that same object.
     */
    public static class InstanceHolder {
        public static final EventDispatcher instance = new EventDispatcher();

        public static EventDispatcher getInstance() {
            return instance;
        }
    }

    /**
     * Weak references keep registration from holding a listener alive. Once the listener is
     * collected, its entry returns null and every dispatch skips it. This list serves both page
     * events and activity events.
     */
    public final List<WeakReference<PageListener>> pageListeners = new ArrayList<>();
    public final List<WeakReference<ServiceListener>> serviceListeners = new ArrayList<>();
    public final List<WeakReference<ViewListener>> viewListeners = new ArrayList<>();

    public EventDispatcher() {
    }

    public static EventDispatcher getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public void dispatchPageEvent(@Nullable Class<?> pageClass, String eventName) {
        if (pageClass == null || pageListeners.size() <= 0) {
            return;
        }
        // Copying the list before the loop means a listener that registers another listener during
        // onPageEvent changes only the live list, so this loop cannot fail with
        // ConcurrentModificationException. A listener added this way receives only later events.
        List<WeakReference<PageListener>> copyListeners = new ArrayList<>(pageListeners);
        for (WeakReference<PageListener> ref : copyListeners) {
            PageListener listener = ref.get();
            if (listener != null) {
                listener.onPageEvent(pageClass, eventName);
            }
        }
    }

    /**
     * The check compares by identity (==), not equals, and scans the whole list, cleared entries
     * included. A cleared entry returns null, and the argument is NonNull, so a cleared entry
     * never counts as a match.
     */
    public final void addViewListener(@NonNull ViewListener viewListener) {
        boolean isExistListener = false;
        for (WeakReference<ViewListener> ref : viewListeners) {
            if (viewListener == ref.get()) {
                isExistListener = true;
                break;
            }
        }
        if (!isExistListener) {
            viewListeners.add(new WeakReference<>(viewListener));
        }
    }

    @Override
    public void dispatchViewEvent(@Nullable Class<?> viewClass, String eventName) {
        if (viewClass == null || viewListeners.size() <= 0) {
            return;
        }
        List<WeakReference<ViewListener>> copyListeners = new ArrayList<>(viewListeners);
        for (WeakReference<ViewListener> ref : copyListeners) {
            ViewListener listener = ref.get();
            if (listener != null) {
                listener.onViewEvent(viewClass, eventName);
            }
        }
    }

    /**
     * There is no separate list for activities: activity events go to onActivityEvent of the page
     * listeners.
     */
    @Override
    public void dispatchActivityEvent(@Nullable Class<?> activityClass, String eventName) {
        if (activityClass == null || pageListeners.size() <= 0) {
            return;
        }
        List<WeakReference<PageListener>> copyListeners = new ArrayList<>(pageListeners);
        for (WeakReference<PageListener> ref : copyListeners) {
            PageListener listener = ref.get();
            if (listener != null) {
                listener.onActivityEvent(activityClass, eventName);
            }
        }
    }

    /**
     * The type checks run in the order page, view, service. A listener that implements both
     * PageListener and ViewListener is stored only as a page listener and so never receives view
     * events. A listener that matches none of the three is silently ignored.
     */
    public final void registerListener(@NonNull BaseListener listener) {
        if (listener instanceof PageListener) {
            addPageListener((PageListener) listener);
        } else if (listener instanceof ViewListener) {
            addViewListener((ViewListener) listener);
        } else if (listener instanceof ServiceListener) {
            addServiceListener((ServiceListener) listener);
        }
    }

    /**
     * This follows the same rule as addViewListener: one entry per listener instance, matched by
     * identity.
     */
    public final void addServiceListener(@NonNull ServiceListener serviceListener) {
        boolean isExistListener = false;
        for (WeakReference<ServiceListener> ref : serviceListeners) {
            if (serviceListener == ref.get()) {
                isExistListener = true;
                break;
            }
        }
        if (!isExistListener) {
            serviceListeners.add(new WeakReference<>(serviceListener));
        }
    }

    @Override
    public void dispatchServiceEvent(@Nullable Class<?> serviceClass, String eventName) {
        if (serviceClass == null || serviceListeners.size() <= 0) {
            return;
        }
        List<WeakReference<ServiceListener>> copyListeners = new ArrayList<>(serviceListeners);
        for (WeakReference<ServiceListener> ref : copyListeners) {
            ServiceListener listener = ref.get();
            if (listener != null) {
                listener.onServiceEvent(serviceClass, eventName);
            }
        }
    }

    @Override
    public void dispatchServiceUpdate(@Nullable Class<?> serviceClass, String data) {
        if (serviceClass == null || serviceListeners.size() <= 0) {
            return;
        }
        List<WeakReference<ServiceListener>> copyListeners = new ArrayList<>(serviceListeners);
        for (WeakReference<ServiceListener> ref : copyListeners) {
            ServiceListener listener = ref.get();
            if (listener != null) {
                listener.onServiceUpdate(serviceClass, data);
            }
        }
    }

    /**
     * Compares the main Looper's thread with the thread calling this method.
     */
    public final boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    @Override
    public void dispatchViewUpdate(@Nullable Class<?> viewClass, String data) {
        if (viewClass == null || viewListeners.size() <= 0) {
            return;
        }
        List<WeakReference<ViewListener>> copyListeners = new ArrayList<>(viewListeners);
        for (WeakReference<ViewListener> ref : copyListeners) {
            ViewListener listener = ref.get();
            if (listener != null) {
                listener.onViewUpdate(viewClass, data);
            }
        }
    }

    /**
     * On the main thread the listener is registered before this method returns. From any other
     * thread the registration only runs once the posted task runs, so events dispatched before
     * then miss the listener. The Runnable holds a strong reference to the listener until it has
     * run.
     */
    public void registerOnMainThread(@NonNull final BaseListener listener) {
        if (isMainThread()) {
            registerListener(listener);
        } else {
            UiExecutor.post(new Runnable() {
                @Override
                public void run() {
                    registerListener(listener);
                }
            });
        }
    }

    /**
     * A duplicate instance is ignored, so one listener is never called twice for the same event.
     */
    public final void addPageListener(@NonNull PageListener pageListener) {
        boolean isExistListener = false;
        for (WeakReference<PageListener> ref : pageListeners) {
            if (pageListener == ref.get()) {
                isExistListener = true;
                break;
            }
        }
        if (!isExistListener) {
            pageListeners.add(new WeakReference<>(pageListener));
        }
    }
}
