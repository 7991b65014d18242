package unnamed;

import okio.Buffer;
import okio.Source;

import java.io.IOException;

/**
 * Write methods return an it1 so calls can be chained.
 */
public interface it1 extends DataSink {
  Buffer a();

  it1 write(byte[] source) throws IOException;
  it1 write(byte[] source, int offset, int byteCount) throws IOException;

  long o0o0o(Source source) throws IOException;

  it1 writeByteString(ByteString byteString) throws IOException;
  it1 a(String string) throws IOException;

  it1 a(long v) throws IOException;
}
