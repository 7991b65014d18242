/*
 * Runs a wrapped Runnable as a Callable on the calling thread, keeping that thread in runner while
 * the task runs.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class CancellableCallable extends RunnableFutureTask implements Callable<Void> {
    private static final long serialVersionUID = 1811839108042568751L;

    public CancellableCallable(Runnable runnable, boolean enableTimeout) {
        super(runnable, enableTimeout);
    }

    @Override
    public Void call() {
        runner = Thread.currentThread();
        try {
            task.run();
        } catch (Throwable th) {
            lazySet(RunnableFutureTask.FINISHED);
            runner = null;
            ErrorHandler2.onError(th);
            throw th;
        }
        lazySet(RunnableFutureTask.FINISHED);
        runner = null;
        return null;
    }
}
