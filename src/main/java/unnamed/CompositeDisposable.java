/*
 * Wraps one RxJava CompositeDisposable behind both Disposable and RequestHandler. handleResult
 * adds a task, handleRequest removes one without disposing it, and handleError removes and
 * disposes it. Disposing the wrapper disposes every task still held, and any task added after that
 * is disposed at once.
 */
package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

/** The tasks of a worker (SingleScheduler.SingleWorker): disposed together, each leaving when done. */
public final class CompositeDisposable implements Disposable, RequestHandler {
    private final io.reactivex.rxjava3.disposables.CompositeDisposable set =
            new io.reactivex.rxjava3.disposables.CompositeDisposable();

    public boolean add(Disposable d) {
        return set.add(d);
    }

    /** Adds the task; false (and the task disposed) once the set is disposed. */
    @Override
    public boolean handleResult(Disposable request) {
        return set.add(request);
    }

    /** Drops a finished task without disposing it. */
    @Override
    public boolean handleRequest(Disposable request) {
        return set.delete(request);
    }

    /** Drops a task that could not be scheduled and disposes it. */
    @Override
    public boolean handleError(Disposable request) {
        return set.remove(request);
    }

    @Override
    public void dispose() {
        set.dispose();
    }

    @Override
    public boolean isDisposed() {
        return set.isDisposed();
    }
}
