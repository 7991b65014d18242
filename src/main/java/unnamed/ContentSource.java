/*
 * Exposes one resource's content as an input stream, a string or bytes.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public interface ContentSource extends ResourceBase {
    InputStream openStream();

    String readString() throws IOException;

    byte[] readBytes() throws IOException;
}
