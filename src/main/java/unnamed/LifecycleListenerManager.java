package unnamed;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.util.Util;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A class for managing and notifying given {@link ImageTarget}s of lifecycle events.
 */
public final class LifecycleListenerManager implements LifecycleListener {
    /**
     * Listeners are held weakly and leave the set once collected. Adding one twice has no effect,
     * and WeakHashMap is not synchronized.
     */
    public final Set<ImageTarget<?>> listeners = Collections.newSetFromMap(new WeakHashMap<ImageTarget<?>, Boolean>());

    /**
     * Adds the given listener to the list of listeners to be notified of lifecycle events.
     *
     * @param listener an implementation of {@link ImageTarget}.
     */
    public void addListener(@NonNull ImageTarget<?> listener) {
        listeners.add(listener);
    }

    /**
     * Returns a snapshot of the listeners currently managed by this class.
     */
    @NonNull
    public List<ImageTarget<?>> getListeners() {
        return Util.getSnapshot(listeners);
    }

    /**
     * Removes the given listener from the list of listeners to be notified of lifecycle events.
     *
     * @param listener an implementation of {@link ImageTarget}.
     */
    public void removeListener(@NonNull ImageTarget<?> listener) {
        listeners.remove(listener);
    }

    @Override
    public void onDestroy() {
        // Set iteration order is unspecified, so listeners are notified in no fixed order.
        for (ImageTarget<?> listener : Util.getSnapshot(listeners)) {
            listener.onDestroy();
        }
    }

    @Override
    public void onStart() {
        for (ImageTarget<?> listener : Util.getSnapshot(listeners)) {
            listener.onStart();
        }
    }

    @Override
    public void onStop() {
        for (ImageTarget<?> listener : Util.getSnapshot(listeners)) {
            listener.onStop();
        }
    }

    /**
     * Removes all listeners from the current list.
     */
    public void clearListeners() {
        listeners.clear();
    }
}
