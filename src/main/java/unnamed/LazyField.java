/*
 * Wraps a protobuf LazyFieldLite so its equality, hash and string form all come from the message
 * returned by getValue, called with the value field as its argument. LazyEntry and
 * LazyEntryIterator adapt maps that hold such fields. The iterator wraps each entry whose value is
 * a LazyField in a LazyEntry as it is reached and passes other entries through unchanged. A reader
 * then sees the message in place of the field.
 */
package unnamed;

import com.google.protobuf.LazyFieldLite;
import com.google.protobuf.MessageLite;

import java.util.Iterator;
import java.util.Map;

/**
 * 延迟解析的消息字段. 通过条目和迭代器包装后, 对外返回解析后的消息.
 */
public class LazyField extends LazyFieldLite {

    public MessageLite value;

    @Override
    public boolean equals(Object o) {
        // Compares the resolved message with o, so o is tested against the message and not against
        // this field object.
        MessageLite message = getMessage();
        return message.equals(o);
    }

    @Override
    public int hashCode() {
        MessageLite message = getMessage();
        return message.hashCode();
    }

    /**
     * Goes through getValue on each call; value is the only input.
     */
    public MessageLite getMessage() {
        return getValue(value);
    }

    @Override
    public String toString() {
        return getMessage().toString();
    }

    /**
     * 包装值为LazyField的条目, 读取时返回解析后的消息
     */
    public static class LazyEntry<K> implements Map.Entry<K, Object> {

        public Map.Entry<K, LazyField> entry;

        public LazyEntry(Map.Entry<K, LazyField> entry) {
            this.entry = entry;
        }

        @Override
        public K getKey() {
            return entry.getKey();
        }

        @Override
        public Object getValue() {
            LazyField field = entry.getValue();
            // A null field maps to null rather than failing.
            return field == null ? null : field.getMessage();
        }

        @Override
        public Object setValue(Object value) {
            // A null value also fails this instanceof test and is rejected.
            if (!(value instanceof MessageLite)) {
                throw new IllegalArgumentException("LazyField now only used for MessageSet, and the value of MessageSet must be an instance of MessageLite");
            }

            // Writes into the existing LazyField rather than replacing the map's value, and
            // returns whatever the field's setValue returns.
            return entry.getValue().setValue((MessageLite) value);
        }
    }

    /**
     * 遍历时把值为LazyField的条目替换为LazyEntry
     */
    public static class LazyEntryIterator<K> implements Iterator {

        public Iterator<Map.Entry<K, Object>> entries;

        public LazyEntryIterator(Iterator<Map.Entry<K, Object>> entries) {
            this.entries = entries;
        }

        @Override
        public boolean hasNext() {
            return entries.hasNext();
        }

        @Override
        public Object next() {
            return nextEntry();
        }

        public Map.Entry<K, Object> nextEntry() {
            Map.Entry entry = entries.next();
            // Each LazyField entry gets a fresh LazyEntry over the same underlying entry, so
            // setValue through it changes the field held by the map.
            return entry.getValue() instanceof LazyField ? new LazyEntry<>(entry) : entry;
        }

        @Override
        public void remove() {
            entries.remove();
        }
    }
}
