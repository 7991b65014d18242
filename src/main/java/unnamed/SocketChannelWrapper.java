/*
 * Passes each call straight to the wrapped SocketChannel. Flushing and pending writes are no-ops
 * because no buffer sits between the caller and the socket.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

/**
 * A plain TCP channel. It holds nothing back: what write takes has gone to the socket.
 */
public class SocketChannelWrapper implements ChannelWrapper {
    private final SocketChannel channel;

    public SocketChannelWrapper(SocketChannel channel) {
        this.channel = channel;
    }

    @Override
    public boolean isOpen() {
        return channel.isOpen();
    }

    @Override
    public boolean hasPendingWrite() {
        return false;
    }

    @Override
    public int read(ByteBuffer b) throws IOException {
        // Returns the channel's count: -1 at end of stream, and 0 when a non-blocking channel has
        // no data yet.
        return channel.read(b);
    }

    @Override
    public long write(ByteBuffer[] buffers) throws IOException {
        // Gathering write. On a non-blocking channel it may take only part of the bytes, leaving
        // the rest in the buffers' remaining range.
        return channel.write(buffers);
    }

    /** Nothing to send: the socket channel keeps no buffer of its own. */
    @Override
    public void flush() {
    }

    @Override
    public void close() throws IOException {
        channel.close();
    }
}
