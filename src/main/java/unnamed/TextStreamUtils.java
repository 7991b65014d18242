/*
 * Drains a Reader into a String in 8192-char reads and leaves the reader open for its caller.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;

/** Reads a whole character stream into a string, for FileUtilsKt. */
public final class TextStreamUtils {
    private TextStreamUtils() {
    }

    public static String readText(Reader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[8192];
        int n;
        // Reading stops at -1; an IOException passes straight to the caller and the partial text
        // is lost.
        while ((n = reader.read(buffer)) >= 0) {
            text.append(buffer, 0, n);
        }
        return text.toString();
    }
}
