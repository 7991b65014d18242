/*
 * Wraps a Runnable so it can go to an executor as either a Runnable or a Callable, tracking the
 * executor's Future through the DONE and DISPOSED sentinels. Running or disposing it hands it once
 * to its RequestHandler's handleRequest. Disposing cancels the stored Future, interrupting the
 * runner unless the disposer is the runner itself.
 */
package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A worker's task: it leaves its worker's set (the RequestHandler) when it has run or is
 * disposed, and disposing it cancels its Future.
 */
public final class ScheduledTask implements Runnable, Callable<Object>, Disposable {
    private static final Future<?> DONE = new FutureTask<>(() -> { }, null);
    private static final Future<?> DISPOSED = new FutureTask<>(() -> { }, null);

    private final Runnable actual;
    /**
     * Cleared by getAndSet in leaveParent, so handleRequest runs at most once, even when both run
     * and dispose happen.
     */
    private final AtomicReference<RequestHandler> parent;
    private final AtomicReference<Future<?>> future = new AtomicReference<>();
    private volatile Thread runner;

    public ScheduledTask(Runnable actual, RequestHandler parent) {
        this.actual = actual;
        this.parent = new AtomicReference<>(parent);
    }

    @Override
    public Object call() {
        // Lets the task be submitted as a Callable; the result is always null.
        run();
        return null;
    }

    @Override
    public void run() {
        runner = Thread.currentThread();
        try {
            actual.run();
        } catch (Throwable e) {
            // Reported and then rethrown, so the executor still sees the failure.
            ErrorHandler2.onError(e);
            throw e;
        } finally {
            runner = null;
            leaveParent();
            // Marks DONE unless disposed; the loop retries when setFuture or dispose changes the
            // value in between.
            for (;;) {
                Future<?> f = future.get();
                if (f == DISPOSED || future.compareAndSet(f, DONE)) {
                    break;
                }
            }
        }
    }

    public void setFuture(Future<?> f) {
        for (;;) {
            Future<?> current = future.get();
            if (current == DONE) {
                return;
            }
            if (current == DISPOSED) {
                // Disposed before the Future arrived: cancel it now, with an interrupt unless this
                // thread is the one running the task.
                f.cancel(runner != Thread.currentThread());
                return;
            }
            if (future.compareAndSet(current, f)) {
                return;
            }
        }
    }

    @Override
    public void dispose() {
        for (;;) {
            Future<?> f = future.get();
            if (f == DONE || f == DISPOSED) {
                break;
            }
            if (future.compareAndSet(f, DISPOSED)) {
                if (f != null) {
                    f.cancel(runner != Thread.currentThread());
                }
                break;
            }
        }
        // Runs even when already done; leaveParent's getAndSet makes a repeat a no-op.
        leaveParent();
    }

    @Override
    public boolean isDisposed() {
        Future<?> f = future.get();
        return f == DONE || f == DISPOSED;
    }

    private void leaveParent() {
        RequestHandler p = parent.getAndSet(null);
        if (p != null) {
            p.handleRequest(this);
        }
    }
}
