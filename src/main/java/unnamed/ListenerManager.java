/*
 * Holds a single shared list of listeners that addListener grows without duplicates and
 * removeListener shrinks.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The process-wide ListenerRegistry: each listener is kept once, in the order added.
 */
public final class ListenerManager implements ListenerRegistry {
    private static final ListenerManager INSTANCE = new ListenerManager();

    /**
     * Listener here is the nested ListenerRegistry.Listener, which the class inherits and which
     * hides the package's top-level Listener. Duplicates are judged by equals.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static ListenerManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }
}
