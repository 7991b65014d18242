/*
 * Holds the task's Future in the AtomicReference it extends, with two sentinel values marking
 * finished and disposed. setFuture stores the executor's Future unless the task already finished
 * or was disposed. dispose swaps in DISPOSED and cancels the stored Future. finishTask marks
 * completion.
 */
package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A task handed straight to an executor (CancellableCallable once, ThreadTrackingFutureTask at a
 * fixed rate); disposing it cancels its Future, interrupting the runner only if asked to and only
 * from another thread.
 */
public abstract class RunnableFutureTask extends AtomicReference<Future<?>> implements Disposable {
    private static final long serialVersionUID = 1811839108042568751L;

    /**
     * These sentinels are compared by identity only; their empty bodies never run.
     */
    public static final FutureTask<Void> FINISHED = new FutureTask<>(() -> { }, null);
    public static final FutureTask<Void> DISPOSED = new FutureTask<>(() -> { }, null);

    protected final Runnable task;
    protected final boolean interruptOnCancel;
    /**
     * Compared with the calling thread on cancel, so a task cancelling itself from its own thread
     * is never interrupted.
     */
    protected volatile Thread runner;

    protected RunnableFutureTask(Runnable task, boolean interruptOnCancel) {
        this.task = task;
        this.interruptOnCancel = interruptOnCancel;
    }

    @Override
    public final void dispose() {
        Future<?> f = get();
        // A null Future means dispose came before setFuture: the state still becomes DISPOSED, and
        // setFuture cancels the Future when it arrives.
        if (f != FINISHED && f != DISPOSED && compareAndSet(f, DISPOSED) && f != null) {
            cancelFuture(f);
        }
    }

    @Override
    public final boolean isDisposed() {
        Future<?> f = get();
        return f == FINISHED || f == DISPOSED;
    }

    public final void setFuture(Future<?> future) {
        for (;;) {
            Future<?> f = get();
            if (f == FINISHED) {
                return;
            }
            // Disposed before the Future was known, so the new Future is cancelled at once instead
            // of stored.
            if (f == DISPOSED) {
                cancelFuture(future);
                return;
            }
            if (compareAndSet(f, future)) {
                return;
            }
        }
    }

    protected final void finishTask() {
        // Once FINISHED, dispose does nothing and setFuture drops any later Future.
        lazySet(FINISHED);
    }

    private void cancelFuture(Future<?> future) {
        future.cancel(runner != Thread.currentThread() && interruptOnCancel);
    }
}
