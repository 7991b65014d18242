/*
 * Walks the gzip header as a chain of chunk callbacks on one reader. It checks the magic number,
 * reads the flag byte, then the optional extra field, then the name and comment, then the optional
 * header CRC, and finally hands the input to the decoder's inflater. The flags and hasCrcFlag
 * fields are shared state that the later callbacks read. When the header CRC flag is set, every
 * header byte goes into the decoder's CRC.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteOrder;
import java.util.Locale;

public class HeaderParseStage implements StreamChunkReader.ChunkCallback<byte[]> {

    public final GzipStreamDecoder decoder;
    public final StreamInputSink input;
    public final StreamChunkReader reader;
    public boolean hasCrcFlag;
    public int flags;

    public HeaderParseStage(final GzipStreamDecoder decoder, final StreamInputSink input, final StreamChunkReader reader) {
        this.decoder = decoder;
        this.input = input;
        this.reader = reader;
    }

    @Override
    public void onChunk(final byte[] chunk) {
        // Check magic number.
        final short magic = GzipStreamDecoder.readShortLe(chunk, 0, ByteOrder.LITTLE_ENDIAN);
        // A wrong magic number fails the decoder. Further input is then sent to a format-error
        // handler instead of being parsed.
        if (magic != (short) 0x8b1f) {
            this.decoder.onCompleted(
                    new IOException(String.format(Locale.ENGLISH, "unknown format (magic number %x)", magic)));
            this.input.setDataHandler(new DataHandler.FormatError());
            return;
        }

        // Byte 3 of the gzip header is the flag byte. Bit 1 marks a header CRC, bit 2 an extra
        // field, bit 3 a file name and bit 4 a comment.
        this.flags = chunk[3];
        this.hasCrcFlag = (this.flags & (1 << 1)) != 0;

        // Update CRC with header data.
        if (hasCrcFlag) {
            // The whole 10-byte header goes into the CRC, because the stored check covers every
            // header byte.
            this.decoder.crc.update(chunk);
        }

        // Extra field.
        if ((this.flags & (1 << 2)) != 0) {
            this.reader.readChunk(2, new ExtraFieldCallback(this));
        } else {
            skipNameAndComment();
        }
    }

    // 跳过以 0 结尾的文件名或注释字段
    public final void skipNameAndComment() {
        // Each field's flag is cleared once it is read, so a name and then a comment are both
        // skipped before the header CRC.
        final TrailerCallback dataHandler = new TrailerCallback(this);
        if ((this.flags & (1 << 3)) != 0) {
            this.flags &= ~(1 << 3);
            this.reader.readUntil((byte) 0x00, dataHandler);
        } else if ((this.flags & (1 << 4)) != 0) {
            this.flags &= ~(1 << 4);
            this.reader.readUntil((byte) 0x00, dataHandler);
        } else {
            readHeaderCrc();
        }
    }

    /**
     * These static entry points let the field callbacks continue the chain from outside.
     */
    public static void stepSkipNameComment(HeaderParseStage stage) {
        stage.skipNameAndComment();
    }

    public static void stepHeaderCrc(HeaderParseStage stage) {
        stage.readHeaderCrc();
    }

    public final void readHeaderCrc() {
        if (this.hasCrcFlag) {
            this.reader.readChunk(2, new CrcCheckCallback(this));
        } else {
            // With no header CRC, parsing ends here and inflation begins at once.
            this.decoder.deflateEnabled = false;
            this.decoder.inflateInput(this.input);
        }
    }
}
