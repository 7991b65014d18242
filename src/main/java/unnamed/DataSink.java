/*
 * Contract for a byte sink fed from okio Buffers that can also be flushed and closed.
 */
package unnamed;

import okio.Buffer;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public interface DataSink extends Closeable, Flushable {
  
  void write2(Buffer source, long byteCount) throws IOException;
  
  void flush() throws IOException;

  
  void close() throws IOException;
}
