/*
 * Hands out ByteBuffers from StreamOutputSink.obtain, sized by a requested length clamped between
 * minLength and maxLength. setLength stores a doubled hint that the no-argument getBuffer passes
 * on.
 */
package unnamed;

import java.nio.ByteBuffer;

public class ByteBufferProvider {
  public int length = 0;
  public int minLength = 4096;
  public final int maxLength;

  public ByteBufferProvider() {
    this.maxLength = StreamOutputSink.maxBufferSize;
  }

  public int getMinLength() {
    return this.minLength;
  }

  public ByteBufferProvider setMinLength(int length) {
    this.minLength = Math.max(0, length);
    return this;
  }

  public ByteBuffer getBuffer(int length) {
    // The minimum is applied first and the cap last, so maxLength wins if minLength exceeds it;
    // with minLength 4096, a request for 100 becomes 4096.
    length = Math.min(Math.max(length, this.minLength), this.maxLength);
    return StreamOutputSink.obtain(length);
  }

  public ByteBuffer getBuffer() {
    return this.getBuffer(this.length);
  }

  public void setLength(long length) {
    // The long is narrowed to int before doubling, so 3000 is stored as 6000.
    this.length = (int)length * 2;
  }
}
