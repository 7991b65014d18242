/*
 * Declares a reader contract: subclasses return chunks, indexes and packets on request, may throw
 * IOException, and share the public state fields.
 */
package unnamed;

import java.io.IOException;

public abstract class AbstractReader {
    public long offset;
    public boolean eof;
    public long position;
    public int flags;
    public int width;
    public int height;

    public abstract Chunk readChunk(long hack, int inner) throws IOException;

    public abstract Index readIndex(int id) throws IOException;

    public abstract Packet readPacket(long offset) throws IOException;
}
