package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;

/**
 * Deadline check for blocking operations.
 */
public class Timeout {
    /** True if {@code deadlineNanos} is defined. There is no equivalent to null or 0 for nanoTime. */
    public boolean hasDeadline;

    public long deadlineNanos;

    /**
     * Thread.interrupted() clears the interrupt flag and reports it as an InterruptedIOException.
     */
    public void throwIfReached() throws IOException {
        if (Thread.interrupted()) {
            throw new InterruptedIOException("thread interrupted");
        }

        // Compares by subtraction rather than directly, so the result stays correct even if
        // nanoTime values wrap past Long.MAX_VALUE.
        if (hasDeadline && deadlineNanos - System.nanoTime() <= 0) {
            throw new InterruptedIOException("deadline reached");
        }
    }
}
