/*
 * A protobuf string list that stores elements as String, ByteString or byte[] and turns them into
 * Strings only when they are read. get decodes UTF-8 and writes the String back in place only when
 * the bytes are valid UTF-8, so invalid bytes stay raw and are decoded again on each read. Each
 * mutator calls ensureMutable first; adds, removes and clear also bump modCount. addAll copies
 * another ProtoList's raw items, so its bytes are not decoded.
 */
package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.Internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

/**
 * Elements may be String, ByteString or byte[]. They become Strings only when read.
 */
public class LazyStringArrayList extends AbstractProtoList<String>
    implements ProtoList, RandomAccess {

  static {
    new LazyStringArrayList().freeze();
  }

  public LazyStringArrayList() {
    this(10);
  }

  public LazyStringArrayList(final int initialCapacity) {
    this(new ArrayList<Object>(initialCapacity));
  }

  public LazyStringArrayList(final ArrayList<Object> list) {
    this.list = list;
  }


  @Override
  public String get(int index) {
    final Object o = list.get(index);
    if (o instanceof String) {
      return (String) o;
    } else if (o instanceof ByteString) {
      final ByteString bs = (ByteString) o;
      final String s = bs.toStringUtf8();
      // Caching only valid UTF-8 keeps the original bytes of invalid input, which would otherwise
      // be lost to replacement characters in the decoded String.
      if (bs.isValidUtf8()) {
        list.set(index, s);
      }
      return s;
    } else {
      // Any element that is neither a String nor a ByteString must be byte[]; other types throw
      // ClassCastException.
      final byte[] ba = (byte[]) o;
      final String s = Internal.toStringUtf8(ba);
      if (Internal.isValidUtf8(ba)) {
        list.set(index, s);
      }
      return s;
    }
  }

  @Override
  public int size() {
    return list.size();
  }

  @Override
  public String set(int index, String element) {
    ensureMutable();
    // The replaced element is handed back as a String, whichever of the three forms it was stored
    // in.
    return asString(list.set(index, element));
  }

  @Override
  public void add(int index, String element) {
    ensureMutable();
    list.add(index, element);
    modCount++;
  }

  @Override
  public String remove(int index) {
    ensureMutable();
    Object o = list.remove(index);
    modCount++;
    return asString(o);
  }

  @Override
  public boolean addAll(Collection<? extends String> c) {
    return addAll(size(), c);
  }

  @Override
  public boolean addAll(int index, Collection<? extends String> c) {
    ensureMutable();
    Collection<?> items = c;
    // Taking the other list's raw items copies ByteString and byte[] elements as they are, instead
    // of decoding each one through get.
    if (c instanceof ProtoList) {
      items = ((ProtoList) c).getItems();
    }
    boolean ret = list.addAll(index, items);
    modCount++;
    return ret;
  }

  public static String asString(Object o) {
    if (o instanceof String) {
      return (String) o;
    } else if (o instanceof ByteString) {
      return ((ByteString) o).toStringUtf8();
    } else {
      return Internal.toStringUtf8((byte[]) o);
    }
  }

  @Override
  public void clear() {
    ensureMutable();
    list.clear();
    modCount++;
  }

  @Override
  public void addListItem(ByteString element) {
    ensureMutable();
    list.add(element);
    modCount++;
  }

  @Override
  public List<?> getItems() {
    return Collections.unmodifiableList(list);
  }

  @Override
  public LazyStringArrayList mutableCopyWithCapacity(int capacity) {
    // Capacity must be at least the current size; e.g. a 5-element list with capacity 3 throws.
    // The copy has its own backing list but shares the element objects.
    if (capacity < size()) {
      throw new IllegalArgumentException();
    }
    ArrayList<Object> newList = new ArrayList<Object>(capacity);
    newList.addAll(list);
    return new LazyStringArrayList(newList);
  }

  @Override
  public ProtoList makeImmutable() {
    // A list that is still modifiable is wrapped in an UnmodifiableProtoList view; one that is
    // already unmodifiable is returned as it is.
    if (isModifiable()) {
      return new UnmodifiableProtoList(this);
    }
    return this;
  }
  public final List<Object> list;
}
