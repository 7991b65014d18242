/*
 * Reader for a binary format that takes header fields from fixed offsets of a DataSource and gives
 * the same source to TiffPacket, TiffChunk and TiffIndex objects created on request.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TiffReader extends AbstractReader {
    public final DataSource reader;

    public TiffReader(boolean bigEndian, DataSource reader) throws IOException {
        eof = bigEndian;
        this.reader = reader;
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        reader.readShort(buffer, 0x10);
        this.offset = reader.readInt(buffer, 0x1C);
        this.position = reader.readInt(buffer, 0x20);
        this.width = reader.readShort(buffer, 0x2A);
        this.height = reader.readShort(buffer, 0x2C);
        this.flags = reader.readShort(buffer, 0x2E);
        reader.readShort(buffer, 0x30);
        reader.readShort(buffer, 0x32);
    }

    @Override
    public Packet readPacket(long offset) throws IOException {
        return new TiffPacket(reader, this, offset);
    }

    @Override
    public Chunk readChunk(long offset, int index) throws IOException {
        return new TiffChunk(reader, this, offset, index);
    }

    @Override
    public Index readIndex(int j) throws IOException {
        return new TiffIndex(reader, this, j);
    }
}
