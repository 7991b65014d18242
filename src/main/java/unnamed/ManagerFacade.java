/*
 * Static shortcuts to two singletons: EventDispatcher for event callbacks, and ListenerManager for
 * listeners, which is also returned as the ListenerRegistry. Every add or remove method returns
 * without doing anything when given null.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ManagerFacade {
    @NonNull
    public static EventDispatcher getManager() {
        return EventDispatcher.getInstance();
    }

    public static void removeListener(@Nullable ListenerRegistry.Listener listener) {
        if (listener == null) {
            return;
        }
        ListenerManager.getInstance().removeListener(listener);
    }

    public static void removeCallback(@Nullable BaseListener eventCallback) {
        if (eventCallback == null) {
            return;
        }
        EventDispatcher.getInstance().registerOnMainThread(eventCallback);
    }

    public static void addListener(@Nullable ListenerRegistry.Listener eventListener) {
        if (eventListener == null) {
            return;
        }
        ListenerManager.getInstance().addListener(eventListener);
    }

    @NonNull
    public static ListenerRegistry getDispatcher() {
        return ListenerManager.getInstance();
    }
}
