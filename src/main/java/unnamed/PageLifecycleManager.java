/*
 * Holds one integer lifecycle state that the activity's callbacks move, and tells every registered
 * observer of each real change. A callback that lands on the current state notifies no one, and
 * destruction is final.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The lifecycle state of a part of the main screen (its page stack, or the screen's own
 * components), moved by the activity's callbacks and passed on to observers.
 */
public class PageLifecycleManager {
    public static final int DESTROYED = 0;
    public static final int CREATED = 1;
    public static final int STARTED = 2;
    public static final int RESUMED = 3;

    public interface Observer {
        void onStateChanged(int state);
    }

    /**
     * Copy-on-write, so an observer may add or remove observers from inside onStateChanged without
     * breaking the loop in moveTo.
     */
    private final List<Observer> observers = new CopyOnWriteArrayList<>();
    /**
     * Starts at CREATED, so an onStop before any onStart notifies nothing.
     */
    private int state = CREATED;

    public PageLifecycleManager() {
    }

    public void addObserver(Observer observer) {
        // Null and already-registered observers are ignored, so each one is notified at most once
        // per change.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(Observer observer) {
        observers.remove(observer);
    }

    public int getState() {
        return state;
    }

    public void onStart() {
        moveTo(STARTED);
    }

    public void onResume() {
        moveTo(RESUMED);
    }

    public void onPause() {
        moveTo(STARTED);
    }

    public void onStop() {
        moveTo(CREATED);
    }

    public void onDestroy() {
        moveTo(DESTROYED);
    }

    private void moveTo(int newState) {
        // Once destroyed, the state stays destroyed.
        if (state == DESTROYED || state == newState) {
            return;
        }
        state = newState;
        for (Observer o : observers) {
            o.onStateChanged(newState);
        }
    }
}
