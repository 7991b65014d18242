/*
 * compress and encode do the same work. The volatile switch is kept here, but compress never reads
 * it. The length argument only sizes the buffer, and mode is not read.
 */
package unnamed;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/**
 * Packs request text for sending: gzip of the UTF-8 bytes, then Base64 (no wrap).
 */
public class CompressUtils {
    /** The compression switch; the app's startup turns it off (AppStartupTask.initStorage). */
    private static volatile boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * length is the byte length of text; mode 2 is the only mode the callers use.
     */
    public static String compress(String text, int length, int mode) {
        // This only sets the buffer's starting size, and the stream grows as needed. For length
        // 1000 it starts at 500 bytes; for 40 it starts at 32.
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(32, length / 2));
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger2.logStackTrace(e);
            return text;
        }
        // The bytes are read only after the try block has closed the gzip stream, because closing
        // writes the gzip trailer. If an IOException occurs, the input text is returned
        // uncompressed instead.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static String encode(String text, int length, int mode) {
        return compress(text, length, mode);
    }
}
