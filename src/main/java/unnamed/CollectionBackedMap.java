/*
 * Implements Map on top of the interleaved key/value array inherited from ArrayStorage. A single
 * MapCollection adapter is built on the first getCollection call and forwards size, lookups,
 * element reads, writes and removals back to this map. entrySet, keySet and values all come from
 * that adapter, so every view reads and writes the same storage as the map itself.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 *	A {@link Map} over the inherited key/value array; the collection views
 *	are created lazily.
 */
public class CollectionBackedMap<K, V> extends ArrayStorage<K, V> implements Map<K, V> {
    public MapCollection<K, V> mCollection;

    /**
     * Builds the adapter once and caches it in mCollection, so every later call returns the same
     * instance and views taken at different times stay tied to one adapter.
     */
    public final MapCollection<K, V> getCollection() {
        if (this.mCollection == null) {
            this.mCollection = new MapCollection<K, V>() {
                @Override
                public int size() {
                    // Reads the live size field, so views see insertions and removals made through
                    // the map at once.
                    return CollectionBackedMap.this.size;
                }

                @Override
                public Map<K, V> getMap() {
                    return CollectionBackedMap.this;
                }

                @Override
                public void put(K key, V value) {
                    CollectionBackedMap.this.put(key, value);
                }

                @Override
                public int indexOfValue(Object value) {
                    return CollectionBackedMap.this.indexOfValue(value);
                }

                @Override
                public Object getElement(int index, int which) {
                    // Keys and values are interleaved in array: which is 0 for the key and 1 for the
                    // value. Example: the value at index 3 is array[7].
                    return CollectionBackedMap.this.array[(index << 1) + which];
                }

                @Override
                public void clear() {
                    CollectionBackedMap.this.clear();
                }

                @Override
                public int indexOfKey(Object key) {
                    return CollectionBackedMap.this.indexOfKey(key);
                }

                @Override
                public V setValueAt(int index, V value) {
                    // Replacing a value goes through the map, so the array slot is updated in
                    // place and the key keeps its index.
                    return CollectionBackedMap.this.setValueAt(index, value);
                }

                @Override
                public void removeAt(int index) {
                    // Removal by index shifts later entries in the map's array, so views must
                    // re-read indexes after a remove.
                    CollectionBackedMap.this.removeAt(index);
                }
            };
        }
        return this.mCollection;
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return getCollection().getEntrySet();
    }

    @Override
    public Set<K> keySet() {
        return getCollection().getKeySet();
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        // Grows the storage once up front for the worst case where no key is shared. Example: size
        // 4 plus a 3-entry map reserves 7 slots, even if one key already exists and only 6 end up
        // used. An empty map reserves nothing new.
        ensureCapacity(this.size + map.size());
        for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
            // Each entry goes through put, so a key already present has its value replaced rather
            // than being added twice.
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public Collection<V> values() {
        return getCollection().getValues();
    }
}
