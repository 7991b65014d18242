/*
 * Gives a map built on index-addressed storage its standard entry, key and value views without
 * copying anything. Each view is live: its size, contains, remove and iteration call back into the
 * subclass's abstract index operations. Iteration walks slots 0 to size()-1 through IndexIterator,
 * and each Entry holds only a slot index, so it reads and writes whatever pair sits in that slot
 * now. clear on any view clears the whole map. add is not overridden, so the views reject
 * additions the way AbstractCollection does.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;

/**
 * The entry, key and value views of an array-backed map (CollectionBackedMap): they read and
 * change the map through the index operations a subclass gives.
 */
public abstract class MapCollection<K, V> {
    /**
     * The number of pairs; valid indexes run from 0 to size()-1, and every view reads this value
     * live for its size and its iteration bound.
     */
    public abstract int size();

    public abstract Map<K, V> getMap();

    public abstract void put(K key, V value);

    public abstract int indexOfValue(Object value);

    /** Key (which 0) or value (which 1) of the pair at the index. */
    public abstract Object getElement(int index, int which);

    public abstract void clear();

    /**
     * Negative when the key is absent; the key set's contains and remove test for a value below 0.
     */
    public abstract int indexOfKey(Object key);

    /**
     * Must return the previous value, because Entry.setValue returns it as the Map.Entry contract
     * requires.
     */
    public abstract V setValueAt(int index, V value);

    /**
     * IndexIterator.remove steps its index back after this call, which relies on later pairs
     * shifting down one slot.
     */
    public abstract void removeAt(int index);

    /**
     * A fresh Entry is made on each next() and none is cached, so two passes yield different but
     * equal entry objects.
     */
    public Set<Map.Entry<K, V>> getEntrySet() {
        return new AbstractSet<Map.Entry<K, V>>() {
            @Override
            public Iterator<Map.Entry<K, V>> iterator() {
                return new IndexIterator<Map.Entry<K, V>>() {
                    @Override
                    Map.Entry<K, V> at(int index) {
                        // The entry keeps only the index, so after a removal earlier in the map it
                        // may read a different pair.
                        return new Entry(index);
                    }
                };
            }

            @Override
            public int size() {
                return MapCollection.this.size();
            }

            @Override
            public void clear() {
                MapCollection.this.clear();
            }
        };
    }

    public Set<K> getKeySet() {
        return new AbstractSet<K>() {
            @Override
            @SuppressWarnings("unchecked")
            public Iterator<K> iterator() {
                return new IndexIterator<K>() {
                    @Override
                    K at(int index) {
                        return (K) getElement(index, 0);
                    }
                };
            }

            @Override
            public int size() {
                return MapCollection.this.size();
            }

            // Looks the key up by indexOfKey instead of AbstractCollection's linear scan.
            @Override
            public boolean contains(Object key) {
                return indexOfKey(key) >= 0;
            }

            // Overridden so that a key is removed by one index lookup; the entry and value views
            // fall back to AbstractCollection, which scans with the iterator and calls its remove.
            @Override
            public boolean remove(Object key) {
                int index = indexOfKey(key);
                if (index < 0) {
                    return false;
                }
                removeAt(index);
                return true;
            }

            @Override
            public void clear() {
                MapCollection.this.clear();
            }
        };
    }

    public Collection<V> getValues() {
        return new AbstractCollection<V>() {
            @Override
            @SuppressWarnings("unchecked")
            public Iterator<V> iterator() {
                return new IndexIterator<V>() {
                    @Override
                    V at(int index) {
                        return (V) getElement(index, 1);
                    }
                };
            }

            @Override
            public int size() {
                return MapCollection.this.size();
            }

            @Override
            public boolean contains(Object value) {
                // Looks up by indexOfValue instead of a scan through the iterator.
                return indexOfValue(value) >= 0;
            }

            @Override
            public void clear() {
                MapCollection.this.clear();
            }
        };
    }

    /**
     * index is the next slot to return; canRemove makes sure each remove follows a next().
     */
    private abstract class IndexIterator<T> implements Iterator<T> {
        private int index;
        private boolean canRemove;

        abstract T at(int index);

        @Override
        public boolean hasNext() {
            // Reads size() live, so a removal made outside this iterator moves where it stops;
            // there is no concurrent-modification check.
            return index < size();
        }

        @Override
        public T next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            canRemove = true;
            return at(index++);
        }

        @Override
        public void remove() {
            if (!canRemove) {
                throw new IllegalStateException();
            }
            // Cleared so that a second remove without a next() in between throws
            // IllegalStateException.
            canRemove = false;
            // Example: after next() returns slot 2, index is 3. This call steps it back to 2 and
            // removes slot 2, the pair that was in slot 3 shifts into slot 2, and the next next()
            // returns it, so nothing is skipped.
            removeAt(--index);
        }
    }

    /**
     * A view of one slot rather than a snapshot: getKey, getValue and setValue go through the map
     * on every call.
     */
    private final class Entry implements Map.Entry<K, V> {
        private final int index;

        Entry(int index) {
            this.index = index;
        }

        @Override
        @SuppressWarnings("unchecked")
        public K getKey() {
            return (K) getElement(index, 0);
        }

        @Override
        @SuppressWarnings("unchecked")
        public V getValue() {
            return (V) getElement(index, 1);
        }

        @Override
        public V setValue(V value) {
            return setValueAt(index, value);
        }

        @Override
        public boolean equals(Object other) {
            // Equal to any Map.Entry with an equal key and value, not only to this class, as the
            // Map.Entry contract requires; Objects.equals lets null keys and values match.
            if (!(other instanceof Map.Entry)) {
                return false;
            }
            Map.Entry<?, ?> e = (Map.Entry<?, ?>) other;
            return Objects.equals(getKey(), e.getKey()) && Objects.equals(getValue(), e.getValue());
        }

        @Override
        public int hashCode() {
            // Key hash XOR value hash, as Map.Entry specifies; a null key or value hashes to 0.
            return Objects.hashCode(getKey()) ^ Objects.hashCode(getValue());
        }

        @Override
        public String toString() {
            return getKey() + "=" + getValue();
        }
    }
}
