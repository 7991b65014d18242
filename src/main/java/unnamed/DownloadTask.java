/*
 * A volatile flag, so a cancel from any thread is seen at the next isCancelled check.
 */
package unnamed;

/**
 * A running bundle download that can be stopped.
 */
public class DownloadTask {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
