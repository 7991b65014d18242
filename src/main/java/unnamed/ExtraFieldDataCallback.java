/*
 * Receives the contents of the extra field and adds them to the header CRC if needed. It discards
 * them and then moves on to the name and comment fields.
 */
package unnamed;

public class ExtraFieldDataCallback implements StreamChunkReader.ChunkCallback<byte[]> {

    public final ExtraFieldCallback extraField;

    public ExtraFieldDataCallback(ExtraFieldCallback parent) {
        this.extraField = parent;
    }

    @Override
    public void onChunk(byte[] chunk) {
        if (this.extraField.stage.hasCrcFlag) {
            this.extraField.stage.decoder.crc.update(chunk, 0, chunk.length);
        }
        HeaderParseStage.stepSkipNameComment(this.extraField.stage);
    }
}
