/*
 * Task base that carries interval, priority and scale settings. It fans its own listener callbacks
 * out to the listeners added through addListener.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Forwards each PlayTaskListener callback to every registered listener, in the set's iteration
 * order.
 */
public abstract class ListenerHub extends BaseTask implements PlayTaskListener {
    /**
     * Copy-on-write set. Each add copies the backing array, and iteration works on a snapshot, so
     * listeners added or removed during a callback do not affect that round. A listener already
     * present is not added twice.
     */
    public CopyOnWriteArraySet<PlayTaskListener> listeners = new CopyOnWriteArraySet<>();
    public long interval = 2L;
    public int priority;
    public double scale;

    public long getInterval() {
        return this.interval;
    }

    public ListenerHub() {
    }

    public boolean addListener(PlayTaskListener listener) {
        // Returns false for null or for a listener already in the set.
        return listener != null ? this.listeners.add(listener) : false;
    }

    public int getPriority() {
        return this.priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public double getScale() {
        return this.scale;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    /**
     * The emptiness check skips creating an iterator when nobody listens. An exception thrown by
     * one listener stops delivery to the listeners after it.
     */
    @Override
    public void onData(RecordException data) {
        if (!this.listeners.isEmpty()) {
            Iterator<PlayTaskListener> iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                PlayTaskListener lifecycleListener = iterator.next();

                lifecycleListener.onData(data);
            }

        }
    }

    @Override
    public void onStart() {
        if (!this.listeners.isEmpty()) {
            Iterator<PlayTaskListener> iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                PlayTaskListener lifecycleListener = iterator.next();

                lifecycleListener.onStart();
            }

        }
    }

    @Override
    public void onStatusChanged(int event) {
        if (!this.listeners.isEmpty()) {
            Iterator<PlayTaskListener> iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                PlayTaskListener lifecycleListener = iterator.next();

                lifecycleListener.onStatusChanged(event);
            }

        }
    }
}
