/*
 * Implements the read-only Set contract for a set with no elements, as a single serializable
 * object.
 */
package unnamed

import java.io.Serializable

/** The empty read-only set that emptySetOf hands out; equal to every empty set. */
internal object EmptyReadOnlySet : Set<Nothing>, Serializable {
    override val size: Int get() = 0
    override fun isEmpty(): Boolean = true
    override fun contains(element: Nothing): Boolean = false
    /**
     * True only for an empty argument, since this set contains nothing.
     */
    override fun containsAll(elements: Collection<Nothing>): Boolean = elements.isEmpty()
    override fun iterator(): Iterator<Nothing> = emptyList<Nothing>().iterator()
    override fun equals(other: Any?): Boolean = other is Set<*> && other.isEmpty()
    /**
     * 0 is the hash the Set contract gives an empty set, which matches every empty set this one
     * equals.
     */
    override fun hashCode(): Int = 0
    override fun toString(): String = "[]"
    /**
     * Deserialization returns the single object instead of a copy, so identity comparisons still
     * hold.
     */
    private fun readResolve(): Any = EmptyReadOnlySet
}
