/*
 * Wraps a non-blocking socket channel registered with an event loop, turning selector readiness
 * into reads delivered to a data handler and writes drained from an output sink. attach supplies
 * the loop and selection key, and openChannel supplies the channel and read buffer; both must
 * happen before read, write or isOpen are used. Incoming bytes are queued in writeQueue and
 * emitted from there, and a close or error is held back while that queue still holds data, then
 * reported through resumeRead. The error and end callbacks each fire at most once, guarded by
 * their reported flags.
 */
package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;

public class NioConnection implements Connection {
    public EventLoop eventLoop;
    public boolean readPending;
    public ByteBufferProvider readBuffer;
    public ChannelWrapper channel;
    public SelectionKey selectionKey;
    public DataHandler handler;
    public boolean closeReported;
    public ErrorListener2 closeCallback;
    public boolean errorReported;
    public ErrorListener2 errorCallback;
    public WriteListener writeCallback;
    /**
     * Close cause saved by onError while queued inbound data is still undelivered; resumeRead
     * passes it on once the connection is no longer open.
     */
    public Exception pendingError;
    public StreamOutputSink writeQueue = new StreamOutputSink();

    public NioConnection() {
        this.readPending = false;
    }

    @Override
    public boolean isOpen() {
        return channel.isOpen() && selectionKey.isValid();
    }

    @Override
    public EventLoop getEventLoop() {
        return eventLoop;
    }

    @Override
    public void resumeRead() {
        // Calls from other threads re-post themselves to the event loop, so this work runs on the
        // loop's own thread.
        if (eventLoop.getThread() != Thread.currentThread()) {
            eventLoop.execute(new Runnable() {
                @Override
                public void run() {
                    resumeRead();
                }
            });
        } else if (readPending) {
            readPending = false;
            try {
                selectionKey.interestOps(selectionKey.interestOps() | SelectionKey.OP_READ);
            } catch (Exception e) {
            }
            scheduleFlush();

            if (!isOpen()) {
                onError(pendingError);
            }
        }
    }

    @Override
    public boolean isReadPending() {
        return readPending;
    }

    @Override
    public void close() {
        // Reports through the error callback only; the end callback is not fired here.
        closeChannel();
        fireError(null);
    }

    @Override
    public void setDataHandler(DataHandler handler) {
        this.handler = handler;
    }

    @Override
    public DataHandler getDataHandler() {
        return handler;
    }

    @Override
    public void setEndCallback(ErrorListener2 closeCallback) {
        this.closeCallback = closeCallback;

    }

    @Override
    public void setErrorCallback(ErrorListener2 errorCallback) {
        this.errorCallback = errorCallback;
    }

    public void openChannel(SocketChannel channel, InetSocketAddress remoteAddress) throws IOException {
        readBuffer = new ByteBufferProvider();
        this.channel = new SocketChannelWrapper(channel);
    }

    public void onWritable() {
        try {
            // OP_WRITE is dropped once the channel has nothing left to flush, so the selector
            // stops waking for writability.
            if (!channel.hasPendingWrite()) {
                selectionKey.interestOps(selectionKey.interestOps() & ~SelectionKey.OP_WRITE);
            }
            if (writeCallback != null) {
                writeCallback.onWrite();
            }
        } catch (Throwable ignored) {
        }
    }

    public void fireError(Exception e) {
        if (errorReported)
            return;

        errorReported = true;
        // The callback is cleared after its single call; errorReported already blocks repeats.
        if (errorCallback != null) {
            errorCallback.onCompleted(e);
            errorCallback = null;
        }
    }

    public void fireClose(Exception e) {
        if (closeReported)
            return;

        closeReported = true;
        if (closeCallback != null) {
            closeCallback.onCompleted(e);
        }
    }

    @Override
    public void write(final StreamOutputSink output) {
        if (eventLoop.getThread() != Thread.currentThread()) {
            eventLoop.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        write(output);
                    } catch (Throwable ignored) {
                    }
                }
            });
            return;
        }

        if (!channel.isOpen()) {
            return;
        }

        try {
            // Bytes written come from the drop in remaining: starting at 100 with 40 left after
            // the write records 60.
            int startRemaining = output.remaining();
            ByteBuffer[] buffers = output.getBuffers();
            channel.write(buffers);
            output.consume(buffers);
            // A partial write keeps OP_WRITE set so onWritable runs when the socket can accept
            // more; an invalid key throws here and is handled below as a write failure.
            updateWriteInterest(output.remaining());
            eventLoop.recordWritten(startRemaining - output.remaining());
        } catch (IOException e) {
            closeChannel();
            onError(e);
            fireError(e);
        }
    }

    @Override
    public String getCharsetName() {
        return null;
    }

    @Override
    public void flushChannel() {
        try {
            channel.flush();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public final void closeChannel() {
        try {
            // The key is cancelled before the channel is closed; failures of either are swallowed
            // so closing never throws.
            selectionKey.cancel();
            channel.close();
        } catch (Throwable ignored) {
        }
    }

    public void attach(EventLoop eventLoop, SelectionKey selectionKey) {
        this.eventLoop = eventLoop;
        this.selectionKey = selectionKey;
    }

    public int read() {
        // Already queued data is emitted first, so earlier bytes reach the handler before newly
        // read ones.
        scheduleFlush();

        // While reading is paused nothing is read and 0 is returned.
        if (readPending) {
            return 0;
        }

        boolean closed = false;
        int totalRead = 0;
        long actual = 0;
        ByteBuffer b = readBuffer.getBuffer();
        try {
            actual = channel.read(b);
        } catch (Exception e) {
            closeChannel();
            onError(e);
            fireError(e);
            actual = -1;
        }

        // A negative count, either end of stream or the -1 set after an exception, closes the
        // channel.
        if (actual < 0) {
            closeChannel();
            closed = true;
        } else {
            totalRead += actual;
        }

        if (actual > 0) {
            readBuffer.setLength(actual);
            ((Buffer) b).flip();
            writeQueue.write(b);
            EmitterUtils.emitAll(this, writeQueue);
        } else {
            // Reads of zero bytes or failed reads hand the unused buffer back through reclaim.
            StreamOutputSink.reclaim(b);
        }

        if (closed) {
            onError(null);
            fireError(null);
        }

        return totalRead;
    }

    public void onError(Exception e) {
        // Close is deferred while undelivered data remains, so the handler sees every byte before
        // the end callback.
        if (writeQueue.hasPending()) {
            pendingError = e;
        } else {
            fireClose(e);
        }
    }

    @Override
    public void setWriteCallback(WriteListener writeCallback) {
        this.writeCallback = writeCallback;
    }

    public final void updateWriteInterest(int remaining) throws IOException {
        if (!selectionKey.isValid())
            throw new IOException(new CancelledKeyException());
        try {
            if (remaining > 0) {
                selectionKey.interestOps(selectionKey.interestOps() | SelectionKey.OP_WRITE);
            } else {
                selectionKey.interestOps(selectionKey.interestOps() & ~SelectionKey.OP_WRITE);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public final void scheduleFlush() {
        if (!writeQueue.hasPending())
            return;

        EmitterUtils.emitAll(this, writeQueue);
    }
}
