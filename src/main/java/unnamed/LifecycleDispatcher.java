package unnamed;

import java.util.Iterator;
import java.util.Map;

/**
 * 生命周期分发器
 */
public final class LifecycleDispatcher {
    /**
     * Walks the shared map from PageManager; an empty map returns at once.
     */
    public void dispatchDestroy() {
        Map<PageHost2, ActivityLifecycleListener> sLifecycleListeners = PageManager.getLifecycleListeners();
        if (sLifecycleListeners.size() <= 0) { return; }
        Iterator<Map.Entry<PageHost2, ActivityLifecycleListener>> it =
                sLifecycleListeners.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<PageHost2, ActivityLifecycleListener> entry = it.next();
            ActivityLifecycleListener listener = entry.getValue();
            // Only null values fail this check, so entries without a listener are skipped.
            if (listener instanceof ActivityLifecycleListener) {
                ((ActivityLifecycleListener)listener).onActivityDestroy();
            }
        }
    }

    /**
     * Same walk as dispatchDestroy, calling onActivityPause on each listener.
     */
    public void dispatchPause() {
        Map<PageHost2, ActivityLifecycleListener> sLifecycleListeners = PageManager.getLifecycleListeners();
        if (sLifecycleListeners.size() <= 0) { return; }
        Iterator<Map.Entry<PageHost2, ActivityLifecycleListener>> it =
                sLifecycleListeners.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<PageHost2, ActivityLifecycleListener> entry = it.next();
            ActivityLifecycleListener listener = entry.getValue();
            if (listener instanceof ActivityLifecycleListener) {
                ((ActivityLifecycleListener)listener).onActivityPause();
            }
        }
    }

    /**
     * Same walk, calling onActivityResume on each listener.
     */
    public void dispatchResume() {
        Map<PageHost2, ActivityLifecycleListener> sLifecycleListeners = PageManager.getLifecycleListeners();
        if (sLifecycleListeners.size() <= 0) { return; }

        Iterator<Map.Entry<PageHost2, ActivityLifecycleListener>> it =
                sLifecycleListeners.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<PageHost2, ActivityLifecycleListener> entry = it.next();
            ActivityLifecycleListener listener = entry.getValue();
            if (listener instanceof ActivityLifecycleListener) {
                ((ActivityLifecycleListener)listener).onActivityResume();
            }
        }
    }

    public void dispatchStop() {
        Map<PageHost2, ActivityLifecycleListener> sLifecycleListeners = PageManager.getLifecycleListeners();
        if (sLifecycleListeners.size() <= 0) { return; }

        Iterator<Map.Entry<PageHost2, ActivityLifecycleListener>> it =
                sLifecycleListeners.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<PageHost2, ActivityLifecycleListener> entry = it.next();
            ActivityLifecycleListener listener = entry.getValue();
            if (listener instanceof ActivityLifecycleListener) {
                ((ActivityLifecycleListener)listener).onActivityCreate();
            }
        }
    }
}
