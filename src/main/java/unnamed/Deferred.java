/*
 * settle records the first outcome under the instance lock, takes the queued listeners and runs
 * them outside the lock on the settling thread. then, map and catchError each return a new
 * Deferred fed by a listener registered through whenDone, so a value or error moves down a chain
 * one step at a time. cancel calls onCancel, then settles with a CancellationException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

/**
 * A promise settled by its owner: setResult/complete give the value, setError/reject/setException
 * the error. Only the first settling counts; listeners added later run at once.
 */
public class Deferred<T> implements Promise<T> {
    private boolean done;
    private boolean cancelled;
    private T result;
    private Exception error;
    private final List<Runnable> listeners = new ArrayList<>();

    public boolean setResult(T value) {
        return settle(value, null);
    }

    public boolean complete() {
        return settle(null, null);
    }

    public boolean setError(Exception e) {
        return settle(null, e);
    }

    public boolean reject(Exception e) {
        return settle(null, e);
    }

    public boolean setException(Exception e) {
        return settle(null, e);
    }

    /**
     * Called once when the promise is cancelled before it settled.
     */
    public void onCancel() {
    }

    @Override
    public boolean cancel() {
        synchronized (this) {
            if (done) {
                return false;
            }
            cancelled = true;
        }
        onCancel();
        return settle(null, new CancellationException());
    }

    @Override
    public synchronized boolean isCancelled() {
        return cancelled;
    }

    @Override
    public Promise<T> then(final ThrowingConsumer<T> onValue) {
        // Works as map with an identity function: the consumer sees the value, the same value
        // passes on, and a throw becomes the next promise's error.
        return map(new ThrowingFunction<T, T>() {
            @Override
            public T apply(T value) throws Exception {
                onValue.accept(value);
                return value;
            }
        });
    }

    @Override
    public Promise<T> catchError(final ErrorCallback onError) {
        final Deferred<T> next = new Deferred<>();
        whenDone(new Runnable() {
            @Override
            public void run() {
                // A value passes through; an error goes to onError, after which next completes
                // with null, or fails with whatever onError throws.
                if (error == null) {
                    next.setResult(result);
                    return;
                }
                try {
                    onError.onError(error);
                    next.complete();
                } catch (Exception e) {
                    next.setError(e);
                }
            }
        });
        return next;
    }

    @Override
    public <R> Promise<R> map(final ThrowingFunction<R, T> mapper) {
        final Deferred<R> next = new Deferred<>();
        whenDone(new Runnable() {
            @Override
            public void run() {
                // An error skips the mapper, so a failure early in a chain reaches its end
                // unchanged.
                if (error != null) {
                    next.setError(error);
                    return;
                }
                try {
                    next.setResult(mapper.apply(result));
                } catch (Exception e) {
                    next.setError(e);
                }
            }
        });
        return next;
    }

    private boolean settle(T value, Exception e) {
        List<Runnable> toRun;
        synchronized (this) {
            if (done) {
                return false;
            }
            done = true;
            result = value;
            error = e;
            // The copy and clear happen under the lock but the listeners run outside it, so a
            // listener may add listeners or settle other promises without holding this one's lock.
            toRun = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Runnable listener : toRun) {
            listener.run();
        }
        return true;
    }

    private void whenDone(Runnable listener) {
        synchronized (this) {
            // Checked under the same lock as settle, so a listener is either in settle's copy or
            // sees done and runs here at once: never lost, never run twice.
            if (!done) {
                listeners.add(listener);
                return;
            }
        }
        listener.run();
    }
}
