package unnamed;

import okio.Buffer;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * Immutable-by-convention sequence of bytes. Ordering is unsigned and lexicographic. hashCode and
 * utf8() are cached on first use.
 */
public class ByteString implements Serializable, Comparable<ByteString> {
  private static final long serialVersionUID = 1L;

  public static final char[] HEX_DIGITS =
      new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

  // Builds an empty instance once at class load; the result is not kept.
  static {
    of();
  }

  /**
   * The bytes themselves. This field is assigned reflectively by name in
   * {@link #readObject(ObjectInputStream)}, so it keeps this name.
   */
  public final byte[] o00oo;

  /**
   * The String form of this ByteString. This is lazily-filled in by {@link #utf8()}.
   */
  public transient String utf8Cache;

  /**
   * The cached hash code. This is lazily-filled in by {@link #hashCode()}.
   */
  public transient int cachedHash;

  /**
   * Keeps the array as given, without copying. The caller must not change it afterwards, or
   * equality, hash and the cached string go stale. of() copies instead.
   */
  public ByteString(byte[] o00oo) {
    this.o00oo = o00oo;
  }

  /**
   * Reads {@code byteCount} bytes from {@code in} and returns the result.
   *
   * @throws EOFException if {@code in} has fewer than {@code byteCount} bytes to read.
   */
  public static ByteString read(InputStream in, int byteCount) throws IOException {
    if (in == null) {
      throw new IllegalArgumentException("in == null");
    }
    if (byteCount < 0) {
      throw new IllegalArgumentException("byteCount < 0: " + byteCount);
    }

    byte[] result = new byte[byteCount];
    // InputStream.read may return fewer bytes than asked, so this loops until byteCount bytes are
    // filled. A byteCount of 0 returns an empty instance without reading.
    for (int offset = 0, read; offset < byteCount; offset += read) {
      read = in.read(result, offset, byteCount - offset);
      if (read == -1) {
        throw new EOFException();
      }
    }
    return new ByteString(result);
  }

  /**
   * Returns a byte string equal to the UTF-8 bytes of {@code s}.
   */
  public static ByteString encodeUtf8(String s) {
    if (s == null) {
      throw new IllegalArgumentException("s == null");
    }
    ByteString byteString = new ByteString(s.getBytes(ByteUtils2.UTF_8));
    // Seeds the cache so utf8() hands back s without decoding the bytes again.
    byteString.utf8Cache = s;
    return byteString;
  }

  /**
   * Returns a new byte string containing the {@code data}. Unlike the constructor,
   * this clones {@code data} to prevent subsequent modifications.
   */
  public static ByteString of(byte... data) {
    if (data == null) {
      throw new IllegalArgumentException("data == null");
    }
    return new ByteString(data.clone());
  }

  /**
   * Reads the form written by writeObject: a 4-byte length, then that many bytes. A negative
   * length fails in read() with IllegalArgumentException. The final field can only be set here
   * through reflection.
   */
  private void readObject(ObjectInputStream in) throws IOException {
    ByteString byteString = ByteString.read(in, in.readInt());
    try {
      Field dataField = ByteString.class.getDeclaredField("o00oo");
      dataField.setAccessible(true);
      dataField.set(this, byteString.o00oo);

    } catch (NoSuchFieldException e) {
      throw new AssertionError(); // Can't happen.
    } catch (IllegalAccessException e) {
      throw new AssertionError(); // Can't happen.
    }
  }

  /**
   * Must stay in step with readObject: an int length, then the raw bytes.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    out.writeInt(o00oo.length);
    out.write(o00oo);
  }

  @Override public boolean equals(Object o) {
    if (o == this) {
      return true;
    } else if (o instanceof ByteString) {
      ByteString that = (ByteString) o;
      int byteCount = that.size();
      byte[] b1 = this.o00oo;
      int byteCount2 = b1.length;
      // Lengths are compared first, so rangeEquals only runs on equal-sized arrays.
      if (byteCount == byteCount2) {
        return that.rangeEquals(0, b1, 0, byteCount2);
      }

      return false;
    } else {
      return false;
    }
  }

  @Override public int hashCode() {
    int result = cachedHash;
    // 0 marks "not yet computed". Contents whose hash really is 0 are rehashed on each call, with
    // the same result.
    return result != 0 ? result : (cachedHash = Arrays.hashCode(o00oo));
  }

  /**
   * Returns the bytes of this {@code ByteString} in big-endian hex with no spaces.
   */
  public String hex() {
    char[] result = new char[o00oo.length * 2];
    int c = 0;
    for (byte b : o00oo) {
      // A byte is sign-extended by >>, so the mask keeps only the high nibble. For example, (byte)
      // -85 gives indexes 10 and 11, so "ab".
      result[c++] = HEX_DIGITS[(b >> 4) & 0xf];
      result[c++] = HEX_DIGITS[b & 0xf];
    }
    return new String(result);
  }

  /**
   * An unsupported algorithm name surfaces as AssertionError, not as a checked exception. The
   * digest is returned as a copied ByteString.
   */
  public final ByteString digestWith(String digestName) {
    try {
      MessageDigest messageDigest = MessageDigest.getInstance(digestName);
      byte[] bs = o00oo;
      byte[] digestBytes = messageDigest.digest(bs);
      return of(digestBytes);
    } catch (NoSuchAlgorithmException e) {
      throw new AssertionError(e);
    }
  }

  public ByteString md5() {
    return digestWith("MD5");
  }

  public int size() {
    return o00oo.length;
  }

  public byte getByte(int pos) {
    return o00oo[pos];
  }

  /**
   * Bytes compare as unsigned values, so 0x80 sorts after 0x7f. When one is a prefix of the other,
   * the shorter sorts first: [01] < [01 00].
   */
  @Override
  public int compareTo(ByteString other) {
    int a = this.size();
    int b = other.size();
    int length = Math.min(a, b);

    for (int i = 0; i < length; i++) {
      int byteA = getByte(i) & 0xFF;
      int byteB = other.getByte(i) & 0xFF;
      if (byteA == byteB) {
        continue;
      }
      return byteA < byteB ? -1 : 1;
    }
    if (a == b) {
      return 0;
    } else {
      return a < b ? -1 : 1;
    }
  }

  /**
   * Returns true if the bytes of this in {@code [pos..pos+byteCount)} equal the bytes
   * of {@code other} in {@code [otherPos..otherPos+byteCount)}.
   */
  public boolean rangeEquals(int pos, byte[] other, int otherPos, int byteCount) {
    byte[] bs = o00oo;
    // A range running past the end of either array yields false rather than an exception. For
    // example, size 4 with pos 2 and byteCount 3 gives 2 > 1, so false.
    int i = o00oo.length - byteCount;
    int i2 = other.length - byteCount;
    return pos <= i
        && otherPos <= i2
        && ByteUtils2.rangeEquals(bs, pos, other, otherPos, byteCount);
  }

  /**
   * Returns the string decoded from these UTF-8 bytes, caching it after the first call.
   */
  public String utf8() {
    // The cache is not synchronized. Concurrent first calls may each decode, and they store equal
    // strings.
    String result = utf8Cache;
    if (result == null) {
      result = new String(o00oo, ByteUtils2.UTF_8);
      utf8Cache = result;
    }
    return result;
  }

  public void write(Buffer buffer) {
    buffer.write(o00oo, 0, o00oo.length);
  }

  @Override public String toString() {
    // Up to 16 bytes are shown in full as hex. Longer contents show only their MD5 hex, which
    // keeps the output to a fixed length.
    if (o00oo.length == 0) {
      return "ByteString[size=0]";
    }
    if (o00oo.length <= 16) {
      return String.format("ByteString[size=%s data=%s]", o00oo.length, hex());
    } else {
      return String.format("ByteString[size=%s md5=%s]", o00oo.length, md5().hex());
    }
  }
}
