/*
 * Reads a file or stream fully into a String as UTF-8, closing resources and ignoring any close
 * errors.
 */
package unnamed;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class IoUtils {

    /**
     * Appends 1024-char chunks until read returns -1; the stream is left open for the caller to
     * close.
     */
    public static String readStream(InputStream is) throws IOException {
        Reader in = new InputStreamReader(is, "utf-8");
        int len;
        StringBuilder sb = new StringBuilder();
        char[] buff = new char[1024];
        while ((len = in.read(buff)) >= 0) {
            sb.append(buff, 0, len);
        }
        return sb.toString();
    }

    /**
     * Returns null when the file cannot be opened or read; the stream is closed in every case.
     */
    public static String readFile(File file) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            return readStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }

    }

    public static void closeQuietly(Closeable in) {
        // Null is ignored, and any Throwable from close is swallowed.
        if (in != null) {
            try {
                in.close();
            } catch (Throwable t) {
                /* ignore */
            }
        }
    }
}
