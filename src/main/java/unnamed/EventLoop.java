/*
 * Contract for a single-threaded loop that owns a group of connections, runs their work and counts
 * the bytes they send.
 */
package unnamed;

/**
 * The thread that runs a set of connections: each connection's reads, writes and state changes
 * happen on it.
 */
public interface EventLoop {
    Thread getThread();

    /** Runs task on the loop's thread. */
    void execute(Runnable task);

    /** Counts bytes a connection of this loop has sent. */
    void recordWritten(int bytes);
}
