/*
 * Puts the channel under a NioConnection behind one interface. A write can take only part of the
 * buffers, and the channel can keep written bytes back; hasPendingWrite reports those bytes and
 * flush sends them.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The channel a {@link NioConnection} reads from and writes to.
 */
public interface ChannelWrapper {
    boolean isOpen();

    /** True while the channel holds written data it has not sent yet. */
    boolean hasPendingWrite();

    /** Reads into b; -1 at the end of the stream. */
    int read(ByteBuffer b) throws IOException;

    /** Writes as much of buffers as the channel takes now. */
    long write(ByteBuffer[] buffers) throws IOException;

    /** Sends data the channel holds back. */
    void flush() throws IOException;

    void close() throws IOException;
}
