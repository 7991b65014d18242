/*
 * Reads the two-byte length of the gzip extra field, adds those bytes to the header CRC when a
 * header CRC is present, then requests exactly that many bytes.
 */
package unnamed;

import java.nio.ByteOrder;

public class ExtraFieldCallback implements StreamChunkReader.ChunkCallback<byte[]> {

    public final HeaderParseStage stage;

    public ExtraFieldCallback(HeaderParseStage headerParseStage) {
        this.stage = headerParseStage;
    }

    @Override
    public void onChunk(final byte[] chunk) {
        if (this.stage.hasCrcFlag) {
            this.stage.decoder.crc.update(chunk, 0, 2);
        }
        // The mask reads the length as unsigned, so two 0xFF bytes give 65535 rather than -1.
        final int chunkSize = GzipStreamDecoder.readShortLe(chunk, 0, ByteOrder.LITTLE_ENDIAN) & 0xFFFF;
        this.stage.reader.readChunk(chunkSize, new ExtraFieldDataCallback(this));
    }
}
