package unnamed;

public final class ThreadTrackingFutureTask extends RunnableFutureTask implements Runnable {

    private static final long serialVersionUID = 1811839108042568751L;

    public ThreadTrackingFutureTask(Runnable task, boolean immutable) {
        super(task, immutable);
    }

    @Override
    public void run() {
        // runningThread is set only while the task runs and is cleared on both paths.
        this.runningThread = Thread.currentThread();
        try {
            this.task.run();
            this.runningThread = null;
        } catch (Throwable e) {
            this.finishTask();
            this.runningThread = null;
            ErrorHandler2.handleError(e);
            // This compiles without a throws clause because task.run() can throw only unchecked
            // types. Callers still see the failure after it is reported.
            throw e;
        }
    }
}
