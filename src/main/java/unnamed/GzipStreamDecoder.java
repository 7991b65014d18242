/*
 * Strips the gzip wrapper so a raw inflater can decode the rest. While deflateEnabled is true,
 * each data event starts a header parse on a fresh chunk reader. The parse stages then read the
 * header and, at the end, clear the flag and pass the input to inflation. The CRC object is shared
 * with those stages so they can check the header.
 */
package unnamed;

import java.nio.ByteOrder;
import java.util.zip.CRC32;
import java.util.zip.Inflater;

/**
 * 先解析 gzip 头部，再交给 Inflater 解压后续数据
 */
public class GzipStreamDecoder extends InflaterFilter {
    /**
     * True means the header has not been parsed yet; it is cleared once the header is done.
     */
    public boolean deflateEnabled = true;
    public CRC32 crc = new CRC32();

    public GzipStreamDecoder() {
        // The inflater runs without a zlib wrapper, so this class must consume the gzip header
        // itself.
        super(new Inflater(true));
    }

    /**
     * Reads two bytes as a short in the given order. For example, bytes 0x1f, 0x8b read
     * little-endian give (0x8b << 8) | 0x1f = 0x8b1f. The cast drops the sign bits that a negative
     * byte adds when it is shifted.
     */
    public static short readShortLe(final byte bytes[], final int offset, final ByteOrder order) {
        return order == ByteOrder.BIG_ENDIAN
                ? (short) ((bytes[offset] << 8) | (bytes[offset + 1] & 0xFF))
                : (short) ((bytes[offset + 1] << 8) | (bytes[offset] & 0xFF));
    }

    @Override
    public void onDataAvailable(final StreamInputSink source, final StreamOutputSink target) {
        if (!deflateEnabled) {
            super.onDataAvailable(source, target);
            return;
        }

        // Reads the fixed 10-byte gzip header first.
        final StreamChunkReader reader = new StreamChunkReader(source);
        reader.readChunk(10, new HeaderParseStage(this, source, reader));
    }

}
