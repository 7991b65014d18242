/*
 * Receives byte chunks: open first, then write buffer prefixes, then close.
 */
package unnamed;

import java.io.IOException;

public interface ByteSink {
  void open() throws IOException;

  void write(byte[] buffer, int length) throws IOException;

  void close();
}
