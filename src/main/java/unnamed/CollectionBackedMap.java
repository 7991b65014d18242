package unnamed;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 *	A {@link Map} over the inherited key/value array; the collection views
 *	are created lazily.
 */
public class CollectionBackedMap<K, V> extends ArrayStorage<K, V> implements Map<K, V> {
    /**
     * Created lazily by getCollection and then reused for every view.
     */
    public MapCollection<K, V> mCollection;

    public final MapCollection<K, V> getCollection() {
        if (this.mCollection == null) {
            // One shared instance backs entrySet, keySet and values, and their changes write
            // through to this map.
            this.mCollection = new MapCollection<K, V>() {
                @Override
                public int size() {
                    return CollectionBackedMap.this.size;
                }

                @Override
                public Map<K, V> getMap() {
                    return CollectionBackedMap.this;
                }

                @Override
                public void put(K k, V v) {
                    CollectionBackedMap.this.put(k, v);
                }

                @Override
                public int indexOfValue(Object obj) {
                    return CollectionBackedMap.this.indexOfValue(obj);
                }

                @Override
                public Object getElement(int i, int i2) {
                    // Keys and values are interleaved in array: i2 is 0 for the key and 1 for the
                    // value. Example: the value at index 3 is array[7].
                    return CollectionBackedMap.this.array[(i << 1) + i2];
                }

                @Override
                public void clear() {
                    CollectionBackedMap.this.clear();
                }

                @Override
                public int indexOfKey(Object obj) {
                    return CollectionBackedMap.this.indexOfKey(obj);
                }

                @Override
                public V setValueAt(int i, V v) {
                    return CollectionBackedMap.this.setValueAt(i, v);
                }

                @Override
                public void removeAt(int i) {
                    CollectionBackedMap.this.removeAt(i);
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
        // Capacity grows once up front. Duplicate keys overwrite, so the final size can be less
        // than the sum.
        ensureCapacity(this.size + map.size());
        for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public Collection<V> values() {
        return getCollection().getValues();
    }
}
