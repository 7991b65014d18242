/*
 * Gives static access to the current page stack and keeps two per-page maps, one for lifecycle
 * listeners and one for component info, keyed by page host. The query methods delegate to
 * PageStack or PageRouter and keep no state of their own. Map writes happen at once when called on
 * the main thread. From any other thread they are posted to mainHandler, so they land only when
 * the main looper reaches them.
 */
package unnamed;

import android.app.Application;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageManager {
    public static HashMap<PageHost2, ComponentInfo> componentMap = new HashMap<>();
    public static HashMap<PageHost2, ActivityLifecycleListener> listenerMap = new HashMap<>();
    public static ArrayList<RegistryItem> itemList = new ArrayList<>();
    /**
     * Carries map writes from other threads onto the main looper, where posted runnables run in
     * the order they were posted.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    @Deprecated
    @Nullable
    public static PageHost2 getCurrentKey() {
        // Delegates to the same PageStack call as getCurrentHost, getCurrentPage,
        // getCurrentPageHost and getPageHost.
        return PageStack.getTopPresenter();
    }

    @Deprecated
    public static List<PageHolder> getEntries() {
        return PageStack.getPageHolders();
    }

    @Deprecated
    @Nullable
    public static Class<?> currentClass() {
        return PageStack.getCurrentPageClass();
    }

    /** The top page of the current page stack, or null. */
    @Nullable
    public static PageHost2 getCurrentHost() {
        return PageStack.getTopPresenter();
    }

    /** The page on top of the page stack, or null when the stack is empty. */
    @Nullable
    public static PageHost2 getCurrentPage() {
        return PageStack.getTopPresenter();
    }

    /** Same as getCurrentHost. */
    @Nullable
    public static PageHost2 getCurrentPageHost() {
        return PageStack.getTopPresenter();
    }

    /** Same as getCurrentHost. */
    @Nullable
    public static PageHost2 getPageHost() {
        return PageStack.getTopPresenter();
    }

    /** The current page stack, or null. */
    @Nullable
    public static PageRouter getPageRouter() {
        return PageRouter.getCurrent();
    }

    @Deprecated
    public static boolean isTracing() {
        return false;
    }

    @Deprecated
    @Nullable
    public static PageHost2 keyAt(int position) {
        return PageStack.getPresenterAt(position);
    }

    public static void onConfigurationChanged(Configuration config) {
        PageStack.onConfigurationChanged(config);
    }

    public static void init(Application app) {

    }

    public static List<RegistryItem> getItems() {
        // Returns a copy, so callers can iterate or change it without touching itemList.
        return new ArrayList<>(itemList);
    }

    public static HashMap getListenerMap() {
        // Returns the live map, not a copy, so changes made through it skip the main-thread
        // routing below.
        return listenerMap;
    }

    public static void removeListener(final PageHost2 host) {
        if (host == null) {
            return;
        }
        // The maps are only touched on the main thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listenerMap.remove(host);
        } else {
            // The removal is deferred. A lookup on this thread right after the call may still find
            // the listener, and a direct main-thread put for the same host made before this runs
            // is undone by it.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    PageManager.getListenerMap().remove(host);
                }
            });
        }
    }

    public static HashMap getComponentMap() {
        return componentMap;
    }

    @Nullable
    public static ComponentInfo getComponent(PageHost2 host) {
        // A null host yields null without consulting the map.
        if (host == null) {
            return null;
        }
        return componentMap.get(host);
    }

    public static void putListener(final PageHost2 host, final ActivityLifecycleListener listener) {
        // A null host or a null listener is ignored, so nothing is stored or posted.
        if (host != null && listener != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                listenerMap.put(host, listener);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs later on the main thread and replaces any listener already stored
                        // for the same host.
                        PageManager.getListenerMap().put(host, listener);
                    }
                });

            }
        }
    }

    @NonNull
    public static Map<PageHost2, ActivityLifecycleListener> getListeners() {
        // The same live map as getListenerMap, with generic types for callers.
        return listenerMap;
    }

    public static void putComponent(final PageHost2 host, final  ComponentInfo info) {
        // A null info or a null host makes this a no-op, as in putListener.
        if (info != null && host != null) {

            if (Looper.myLooper() == Looper.getMainLooper()) {
                componentMap.put(host, info);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        PageManager.getComponentMap().put(host, info);
                    }
                });

            }
        }
    }

    public static void removeComponent(final PageHost2 host) {
        if (host == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            componentMap.remove(host);
        } else {
            // Off the main thread the removal is deferred, as in removeListener, so componentMap
            // keeps the host until this runnable runs.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    PageManager.getComponentMap().remove(host);
                }
            });
        }
    }
}
