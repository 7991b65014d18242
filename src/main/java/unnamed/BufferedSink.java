/*
 * Declares a chainable byte sink backed by an okio Buffer. It writes whole arrays, array slices,
 * byte strings and UTF-8 text, and it can also drain a whole Source.
 */
package unnamed;

import okio.Buffer;
import okio.Source;

import java.io.IOException;

/**
 * Write methods return a BufferedSink so calls can be chained.
 */
public interface BufferedSink extends DataSink {
  Buffer buffer();

  BufferedSink write(byte[] source) throws IOException;
  BufferedSink write(byte[] source, int offset, int byteCount) throws IOException;

  long writeAll(Source source) throws IOException;

  BufferedSink writeByteString(ByteString byteString) throws IOException;
  BufferedSink writeUtf8(String string) throws IOException;

  BufferedSink a(long v) throws IOException;
}
