/*
 * Checks the gzip header CRC once its two stored bytes arrive. On a match it switches the decoder
 * from header parsing to inflating the remaining input; on a mismatch it fails the decoder.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteOrder;

public class CrcCheckCallback implements StreamChunkReader.ChunkCallback<byte[]> {

    public final HeaderParseStage stage;

    public CrcCheckCallback(HeaderParseStage headerParseStage) {
        this.stage = headerParseStage;
    }

    @Override
    public void onChunk(final byte[] chunk) {
        final short crc = GzipStreamDecoder.readShortLe(chunk, 0, ByteOrder.LITTLE_ENDIAN);
        // The stored header check holds only the low 16 bits of the running CRC32, so the computed
        // value is cut to a short before the comparison.
        if ((short) (int) this.stage.decoder.crc.getValue() != crc) {
            this.stage.decoder.onCompleted(new IOException("CRC mismatch"));
        } else {
            this.stage.decoder.crc.reset();
            // With header mode off, later data goes straight to the inflater.
            this.stage.decoder.deflateEnabled = false;
            this.stage.decoder.inflateInput(this.stage.input);
        }
    }
}
