/*
 * Exposes the UTF-8 charset as a constant, resolved once when the class loads.
 */
package unnamed;

import java.nio.charset.Charset;

public class Charsets {
    public static final Charset UTF8;

    static {
        Charset.forName("US-ASCII");
        UTF8 = Charset.forName("UTF-8");
        Charset.forName("ISO-8859-1");
    }
}
