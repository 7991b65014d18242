/*
 * Declares adding and removing listeners of its own nested Listener type.
 */
package unnamed;

/**
 * Keeps the listeners that ManagerFacade adds and removes.
 */
public interface ListenerRegistry {
    interface Listener {
    }

    void addListener(Listener listener);

    void removeListener(Listener listener);
}
