/*
 * Finds the signing block by working back from the end of the zip. centralDirectoryOffset finds
 * the end of central directory record. readValue reads the block's footer just before the central
 * directory, then walks the block's id-value pairs. Each size is checked against the others, and
 * any mismatch gives null.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads an id-value pair from the APK Signing Block (the block before the zip central directory
 * that v2 signing adds; channel tools store extra pairs there).
 */
public final class ApkPayloadReader {
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final long BLOCK_MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long BLOCK_MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    private ApkPayloadReader() {
    }

    /** The UTF-8 value stored under id, or null when the APK has no signing block or no such pair. */
    public static String readString(File apk, int id) {
        try {
            byte[] value = readValue(apk, id);
            return value == null ? null : new String(value, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    static byte[] readValue(File apk, int id) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(apk, "r")) {
            long cdOffset = centralDirectoryOffset(raf);
            // A signing block needs at least its 8-byte leading size and its 24-byte footer before
            // the central directory.
            if (cdOffset < 32) {
                return null;
            }
            ByteBuffer footer = read(raf, cdOffset - 24, 24);
            long blockSize = footer.getLong();
            if (footer.getLong() != BLOCK_MAGIC_LO || footer.getLong() != BLOCK_MAGIC_HI
                    || blockSize < 24 || blockSize > cdOffset - 8) {
                return null;
            }
            long start = cdOffset - blockSize - 8;
            ByteBuffer block = read(raf, start, (int) (blockSize + 8));
            // The leading size must match the copy in the footer.
            if (block.getLong() != blockSize) {
                return null;
            }
            // Limits the walk to the pairs, leaving out the 24-byte footer.
            block.limit(block.capacity() - 24);
            while (block.remaining() >= 12) {
                long length = block.getLong();
                // Each pair's length covers its 4-byte id plus the value; for example, length 10
                // means a 6-byte value. A length that runs past the block ends the walk with null.
                if (length < 4 || length > block.remaining()) {
                    return null;
                }
                int pairId = block.getInt();
                byte[] value = new byte[(int) length - 4];
                block.get(value);
                if (pairId == id) {
                    return value;
                }
            }
            return null;
        }
    }

    /** Offset of the central directory, from the end of central directory record; -1 if none. */
    static long centralDirectoryOffset(RandomAccessFile raf) throws IOException {
        long fileLength = raf.length();
        if (fileLength < EOCD_MIN_SIZE) {
            return -1;
        }
        int maxComment = (int) Math.min(0xffff, fileLength - EOCD_MIN_SIZE);
        ByteBuffer tail = read(raf, fileLength - EOCD_MIN_SIZE - maxComment, EOCD_MIN_SIZE + maxComment);
        // Scans backward, starting with the shortest possible comment. A signature counts only
        // where the record's comment-length field matches the bytes that follow the record.
        for (int comment = 0; comment <= maxComment; comment++) {
            int pos = maxComment - comment;
            if (tail.getInt(pos) == EOCD_SIGNATURE && (tail.getShort(pos + 20) & 0xffff) == comment) {
                // The offset is an unsigned 32-bit field, widened to long.
                return tail.getInt(pos + 16) & 0xffffffffL;
            }
        }
        return -1;
    }

    static ByteBuffer read(RandomAccessFile raf, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        raf.seek(offset);
        raf.readFully(bytes);
        // Zip and signing block fields are little-endian.
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
