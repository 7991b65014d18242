package unnamed;

public final class ThreadTrackingFutureTask extends RunnableFutureTask implements Runnable {

    private static final long serialVersionUID = 1811839108042568751L;

    public ThreadTrackingFutureTask(Runnable task, boolean immutable) {
        super(task, immutable);
    }

    @Override
    public void run() {
        // runner is set only while the task runs and is cleared on both paths.
        this.runner = Thread.currentThread();
        try {
            this.task.run();
            this.runner = null;
        } catch (Throwable e) {
            this.finishTask();
            this.runner = null;
            ErrorHandler2.handleError(e);
            // This compiles without a throws clause because task.run() can throw only unchecked
            // types. Callers still see the failure after it is reported.
            throw e;
        }
    }
}
