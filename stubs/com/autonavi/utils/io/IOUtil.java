// Stand-in for the Amap SDK's IO helper (com.autonavi.utils.io, not available here): closes
// streams quietly and copies one stream into another.
package com.autonavi.utils.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IOUtil {
    private IOUtil() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // closing quietly is the point
            }
        }
    }

    /** Copies everything; returns the number of bytes copied. */
    public static long copyLarge(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            total += n;
        }
        return total;
    }
}
