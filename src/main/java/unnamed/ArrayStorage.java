/*
 * Lookups scan the pairs in order, so they cost time in proportion to size. Keys and values are
 * compared with Objects.equals, so a null key or null value is allowed. Removal shifts the later
 * pairs up, which keeps the put order.
 */
package unnamed;

import java.util.Map;
import java.util.Objects;

/**
 * A small map kept in one array of keys and values side by side (key i at 2i, its value at 2i+1),
 * in the order they were put; CollectionBackedMap adds the Map views on top.
 */
public class ArrayStorage<K, V> {
    /**
     * Room for 4 pairs at first; capacity in pairs is always array.length / 2.
     */
    public Object[] array = new Object[8];
    /**
     * Counts pairs, not slots; removeAt and clear keep every slot from size << 1 on null.
     */
    public int size;

    public int size() {
        return size;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    /**
     * Gives the pair index, not the slot index; a null key matches a stored null key.
     */
    public int indexOfKey(Object key) {
        for (int i = 0; i < size; i++) {
            if (Objects.equals(array[i << 1], key)) {
                return i;
            }
        }
        return -1;
    }

    public int indexOfValue(Object value) {
        for (int i = 0; i < size; i++) {
            if (Objects.equals(array[(i << 1) + 1], value)) {
                return i;
            }
        }
        return -1;
    }

    public boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    public boolean containsValue(Object value) {
        return indexOfValue(value) >= 0;
    }

    @SuppressWarnings("unchecked")
    public V get(Object key) {
        int index = indexOfKey(key);
        // Null both when the key is absent and when it maps to null; containsKey tells the two
        // apart.
        return index >= 0 ? (V) array[(index << 1) + 1] : null;
    }

    @SuppressWarnings("unchecked")
    public K keyAt(int index) {
        // The index must be below size; higher ones read cleared null slots, or throw past the
        // array.
        return (K) array[index << 1];
    }

    @SuppressWarnings("unchecked")
    public V valueAt(int index) {
        return (V) array[(index << 1) + 1];
    }

    @SuppressWarnings("unchecked")
    public V setValueAt(int index, V value) {
        V old = (V) array[(index << 1) + 1];
        array[(index << 1) + 1] = value;
        return old;
    }

    /** Puts the value under the key; returns the value it replaced, or null. */
    public V put(K key, V value) {
        int index = indexOfKey(key);
        if (index >= 0) {
            return setValueAt(index, value);
        }
        // Makes room for one more pair before writing at slot size << 1.
        ensureCapacity(size + 1);
        array[size << 1] = key;
        array[(size << 1) + 1] = value;
        size++;
        return null;
    }

    public void ensureCapacity(int minimumCapacity) {
        if (array.length < minimumCapacity << 1) {
            // Doubles so that puts don't grow the array every time. For example, length 8 holding
            // 4 pairs, putting a 5th needs 10 slots, so the new length is max(10, 16) = 16.
            Object[] grown = new Object[Math.max(minimumCapacity << 1, array.length << 1)];
            System.arraycopy(array, 0, grown, 0, size << 1);
            array = grown;
        }
    }

    public V remove(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? removeAt(index) : null;
    }

    /** Removes the pair at the index; later pairs move up one place. */
    @SuppressWarnings("unchecked")
    public V removeAt(int index) {
        V old = (V) array[(index << 1) + 1];
        // For example, with size 3 and index 0, slots 2 to 5 move to 0 to 3: (3 - 0 - 1) << 1 = 4
        // slots.
        System.arraycopy(array, (index + 1) << 1, array, index << 1, (size - index - 1) << 1);
        size--;
        // Clears the freed last pair so the removed objects are not kept reachable.
        array[size << 1] = null;
        array[(size << 1) + 1] = null;
        return old;
    }

    public void clear() {
        // Only the slots in use are cleared; the array keeps its grown length.
        for (int i = 0; i < size << 1; i++) {
            array[i] = null;
        }
        size = 0;
    }

    /** Equal to any Map with the same pairs. */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Map)) {
            return false;
        }
        Map<?, ?> map = (Map<?, ?>) other;
        if (map.size() != size) {
            return false;
        }
        for (int i = 0; i < size; i++) {
            Object key = array[i << 1];
            Object value = array[(i << 1) + 1];
            // get gives null both for a stored null and for a missing key, so containsKey is
            // checked when the value is null.
            if (!Objects.equals(value, map.get(key)) || (value == null && !map.containsKey(key))) {
                return false;
            }
        }
        return true;
    }

    /** As Map.hashCode: the sum of the pairs' key hash xor value hash. */
    @Override
    public int hashCode() {
        int hash = 0;
        for (int i = 0; i < size; i++) {
            // Objects.hashCode gives 0 for null, so a null key or value adds only the other's
            // hash.
            hash += Objects.hashCode(array[i << 1]) ^ Objects.hashCode(array[(i << 1) + 1]);
        }
        return hash;
    }

    /** {k1=v1, k2=v2}, in the order the keys were put. */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("{");
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                text.append(", ");
            }
            Object key = array[i << 1];
            Object value = array[(i << 1) + 1];
            // Printing "(this Map)" for a self-reference keeps toString from calling itself
            // without end.
            text.append(key == this ? "(this Map)" : key).append('=').append(value == this ? "(this Map)" : value);
        }
        return text.append('}').toString();
    }
}
