/*
 * Reads backward from the end of the file: the fixed magic bytes come last, a two-byte length sits
 * before them, and the channel bytes sit before that. Any mismatch raises IOException rather than
 * returning null.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Reads a channel written at the end of the zip comment (v1 channel scheme): the channel's UTF-8
 * bytes, their length as a little-endian short, then a fixed magic.
 */
public final class ZipCommentReader {
    static final byte[] MAGIC = "ltlovezh".getBytes(StandardCharsets.UTF_8);

    private ZipCommentReader() {
    }

    public static String readChannel(File apk) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(apk, "r")) {
            long length = raf.length();
            // A file shorter than the magic plus the length field cannot hold a channel.
            if (length < MAGIC.length + 2) {
                throw new IOException("zip v1 magic not found");
            }
            byte[] magic = new byte[MAGIC.length];
            raf.seek(length - MAGIC.length);
            raf.readFully(magic);
            if (!Arrays.equals(magic, MAGIC)) {
                throw new IOException("zip v1 magic not found");
            }
            raf.seek(length - MAGIC.length - 2);
            // The low byte comes first, so bytes 0x05 then 0x00 give a length of 5.
            int channelLength = raf.readUnsignedByte() | (raf.readUnsignedByte() << 8);
            // A length of zero, or one reaching past the start of the file, is rejected, so the
            // seek below never goes negative.
            if (channelLength <= 0 || channelLength > length - MAGIC.length - 2) {
                throw new IOException("zip channel info not found");
            }
            byte[] channel = new byte[channelLength];
            raf.seek(length - MAGIC.length - 2 - channelLength);
            raf.readFully(channel);
            return new String(channel, StandardCharsets.UTF_8);
        }
    }
}
