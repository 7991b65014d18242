/*
 * An open-addressing hash set with linear probing over a power-of-two table. Each element's home
 * slot is its hashCode mixed by hash and masked; add and remove walk forward from that slot,
 * wrapping through the mask, until they find the element or a null. When size reaches threshold
 * the table doubles and every element is placed again. Removal shifts later entries back into the
 * gap instead of leaving markers, so a probe can always stop at the first null. toArray returns
 * the live table, including its null slots.
 */
package unnamed;

import io.reactivex.rxjava3.internal.util.Pow2;

public final class ObjectHashSet<T> {
    public final float loadFactor;
    public T[] table;
    public int threshold;
    public int mask;
    public int size;

    public ObjectHashSet() {
        this(16, 0.75f);
    }

    public ObjectHashSet(int initialCapacity, float loadFactor) {
        this.loadFactor = loadFactor;
        // Rounding to a power of two lets mask replace modulo; for example, 10 gives capacity 16,
        // mask 15 and threshold 12.
        int capacity = Pow2.roundToPowerOfTwo(initialCapacity);
        this.mask = capacity - 1;
        this.threshold = (int)((float)capacity * loadFactor);
        table = (T[])new Object[capacity];
    }

    public static int hash(int h) {
        // Multiplies and then XORs the high half into the low half, so masking keeps bits from the
        // whole hash code.
        h *= -1640531527;
        h ^= h >>> 16;
        return h;
    }

    public void resize() {
        T[] oldTable = table;
        int oldCapacity = oldTable.length;
        int newCapacity = oldCapacity << 1;
        int newMask = newCapacity - 1;
        T[] newKeyTable = (T[])new Object[newCapacity];
        // Runs size times, scanning the old table from the top down past nulls, so size must equal
        // the number of stored elements.
        for (int i = size; i != 0; --i) {
            while (oldTable[--oldCapacity] == null){

            }
            int h = hash(oldTable[oldCapacity].hashCode()) & newMask;
            if (newKeyTable[h] != null) {
                int j = h;
                while (true) {
                    // Linear probe: moves to the next slot and wraps from the end back to 0.
                    h = j + 1 & newMask;
                    if (newKeyTable[h] == null) break;
                    j++;
                }
            }
            newKeyTable[h] = oldTable[oldCapacity];
        }
        this.mask = newMask;
        this.threshold = (int)(newCapacity * this.loadFactor);
        table = newKeyTable;
    }


    public boolean remove(T value) {
        T[] keyTable = table;
        int mask = this.mask;
        // A null value throws NullPointerException here; add does the same.
        int hashCode = value.hashCode();
        int index = hash(hashCode) & mask;
        T key = keyTable[index];
        if (key == null) {
            return false;
        }
        if (key.equals(value)) {
            return removeAt(index, keyTable, mask);
        }
        int i = index;
        while (true) {
            i = i + 1 & mask;
            key = keyTable[i];
            if (key == null) {
                return false;
            }
            if (key.equals(value)) {
                return removeAt(i, keyTable, mask);
            }
        }
    }

    public Object[] toArray() {
        return table;
    }

    public boolean add(T value) {
        T[] keyTable = table;
        int mask = this.mask;
        int hashCode = value.hashCode();
        int index = hash(hashCode) & mask;
        T key = keyTable[index];

        // If the key is already in the set, ignore it.
        if (key != null) {
            if (key.equals(value)) return false;
            int i = index;
            while (true) {
                i = i + 1 & mask;
                key = keyTable[i];
                // Key not found, fill the first empty index.
                if (key == null) {
                    index = i;
                    break;
                }
                // Key already in the set, ignore it.
                if (key.equals(value)) return false;
            }
        }

        keyTable[index] = value;
        // Grows after the insert; with the defaults, the 12th add doubles 16 slots to 32, and
        // threshold becomes 24.
        if (++size >= threshold) {
            resize();
        }
        return true;
    }
    /**
     * Takes one off size, then walks forward from the hole, moving entries back to keep every
     * probe chain unbroken, and ends by clearing the last hole when it reaches a null.
     */
    public boolean removeAt(int index, T[] keyTable, int mask) {
        --this.size;
        int next = index + 1;
        while (true) {
            next = next & mask;
            T key = keyTable[next];
            if (key == null) {
                keyTable[index] = null;
                return true;
            }
            int placement = hash(key.hashCode()) & mask;

            // Shift the entry back unless its home slot lies in (index, next]
            if (index <= next ? index >= placement || placement > next : index >= placement && placement > next) {
                keyTable[index] = key;
                index = next;
            }
            next++;
        }
    }
}
