/*
 * Adds a one-way mutable flag to AbstractList. ensureMutable is the check that throws once freeze
 * has cleared the flag. Nothing sets the flag back, so a frozen list can be changed only through a
 * copy from mutableCopyWithCapacity.
 */
package unnamed;

import java.util.AbstractList;

/**
 * Base of the message lists: mutable until frozen, after which every change throws
 * UnsupportedOperationException.
 */
public abstract class AbstractProtoList<E> extends AbstractList<E> {
    private boolean isMutable = true;

    /** Makes the list read-only for good. */
    public void freeze() {
        isMutable = false;
    }

    public boolean isModifiable() {
        return isMutable;
    }

    /** Throws if the list has been frozen. */
    public void ensureMutable() {
        if (!isMutable) {
            throw new UnsupportedOperationException();
        }
    }

    /** A mutable copy with room for at least capacity elements. */
    public abstract AbstractProtoList<E> mutableCopyWithCapacity(int capacity);
}
