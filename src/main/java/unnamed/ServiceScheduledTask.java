/*
 * Runs the task and then resubmits itself to the executor, so runs follow one another back to back
 * on the executor's threads. Two slots hold Futures: the first run's, given through setFuture, and
 * the latest resubmitted one. dispose swaps both for the CANCELLED sentinel, and any Future stored
 * after that is cancelled at once instead of kept. runner records the thread inside task.run, so a
 * dispose made from inside the task does not interrupt its own thread.
 */
package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A task repeated with no pause (period 0): each run submits the next one to the same executor,
 * until it is disposed or throws.
 */
public final class ServiceScheduledTask implements Callable<Void>, Disposable {
    /**
     * Sentinel that marks a slot as disposed; it is never run, only compared by identity.
     */
    private static final Future<?> CANCELLED = new FutureTask<>(() -> { }, null);

    private final Runnable task;
    private final ExecutorService executor;
    private final AtomicReference<Future<?>> first = new AtomicReference<>();
    private final AtomicReference<Future<?>> rest = new AtomicReference<>();
    private volatile Thread runner;

    public ServiceScheduledTask(Runnable task, ExecutorService executor) {
        this.task = task;
        this.executor = executor;
    }

    @Override
    public Void call() {
        runner = Thread.currentThread();
        try {
            task.run();
            // Cleared once task.run returns, so only calls made from inside the task itself cancel
            // without interrupting.
            runner = null;
            set(rest, executor.submit(this));
        } catch (Throwable ex) {
            runner = null;
            ErrorHandler2.onError(ex);
            // The error goes to ErrorHandler2 and is rethrown, which ends the chain: no next run
            // is submitted, and the executor's Future for this run completes with the exception.
            throw ex;
        }
        return null;
    }

    /** The Future of the first run. */
    public void setFuture(Future<?> f) {
        set(first, f);
    }

    @Override
    public void dispose() {
        cancel(first);
        cancel(rest);
    }

    @Override
    public boolean isDisposed() {
        // True exactly when the first-run slot holds the sentinel, which only dispose puts there.
        return first.get() == CANCELLED;
    }

    private void set(AtomicReference<Future<?>> ref, Future<?> f) {
        for (;;) {
            Future<?> current = ref.get();
            if (current == CANCELLED) {
                // The slot was disposed before the store, so the new Future is cancelled right
                // away; a run submitted during dispose therefore never starts if it is still
                // queued.
                f.cancel(runner != Thread.currentThread());
                return;
            }
            // Retries after a lost race, so a concurrent dispose is never overwritten.
            if (ref.compareAndSet(current, f)) {
                return;
            }
        }
    }

    private void cancel(AtomicReference<Future<?>> ref) {
        // getAndSet makes the swap atomic: each stored Future is cancelled once, and later calls
        // find the sentinel and skip it.
        Future<?> f = ref.getAndSet(CANCELLED);
        if (f != null && f != CANCELLED) {
            f.cancel(runner != Thread.currentThread());
        }
    }
}
