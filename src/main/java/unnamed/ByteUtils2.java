/*
 * Provides a shared UTF-8 constant and an element-by-element comparison of two byte-array ranges.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Byte helpers of ByteString. */
public final class ByteUtils2 {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;

    private ByteUtils2() {
    }

    /** True if byteCount bytes of a from aOffset equal those of b from bOffset. */
    public static boolean rangeEquals(byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
        // Callers must keep both ranges inside their arrays, or the indexing throws. A byteCount
        // of 0 or below compares nothing and returns true.
        for (int i = 0; i < byteCount; i++) {
            if (a[i + aOffset] != b[i + bOffset]) {
                return false;
            }
        }
        return true;
    }
}
