/*
 * A connection is bound to one EventLoop. Reading can be held back and resumed (isReadPending,
 * resumeRead). write drains a StreamOutputSink as far as the socket allows, and the write callback
 * signals when there is room for the rest.
 */
package unnamed;

/**
 * One open network connection: what it reads goes to its data handler, what is written to it
 * goes out on its event loop.
 */
public interface Connection extends StreamInputSink {
    boolean isOpen();

    EventLoop getEventLoop();

    /** Reads again after reading was held back; data held meanwhile is handed on first. */
    void resumeRead();

    /** True while reading is held back. */
    boolean isReadPending();

    /** Told once when the connection fails or is closed. */
    void setErrorCallback(ErrorListener2 callback);

    /** Sends what output holds; what the socket does not take yet stays in output. */
    void write(StreamOutputSink output);

    void flushChannel();

    /** Told each time the socket can take more data. */
    void setWriteCallback(WriteListener callback);
}
