/*
 * Observers live in a CopyOnWriteArrayList, so each dispatch walks a snapshot. An observer may add
 * or remove observers from onEvent without a ConcurrentModificationException, and the change takes
 * effect from the next dispatch. Adding one observer twice notifies it twice, and removeObserver
 * drops a single occurrence.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Lifecycle bus of one owner: dispatchEvent hands each event, with its owner, to the observers
 * in the order they were added.
 */
public class ComponentLifecycleRegistry implements ConfigBundle {

    public interface Observer {
        void onEvent(Event2 owner, Object event);
    }

    private final Event2 owner;
    private final List<Observer> observers = new CopyOnWriteArrayList<>();

    public ComponentLifecycleRegistry(Event2 owner) {
        this.owner = owner;
    }

    public void addObserver(Observer observer) {
        observers.add(observer);
    }

    public void removeObserver(Observer observer) {
        observers.remove(observer);
    }

    public void dispatchEvent(Object event) {
        for (Observer observer : observers) {
            observer.onEvent(owner, event);
        }
    }
}
