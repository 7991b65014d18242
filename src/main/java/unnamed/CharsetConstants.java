/*
 * Fixes UTF-8 as the charset used when a reader is given none, whatever the platform default is.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The charset FileUtilsKt reads text in when none is given. */
public final class CharsetConstants {
    public static final Charset DEFAULT = StandardCharsets.UTF_8;

    private CharsetConstants() {
    }
}
