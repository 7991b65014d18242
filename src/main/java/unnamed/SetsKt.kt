package unnamed

import java.util.Collections.singleton

/**
 * Returns an empty read-only set.
 */
public fun <T> emptySetOf(): Set<T> = EmptyReadOnlySet

/**
 * Returns a singleton set in cases of a single element and [emptySetOf] in cases of no elements.
 * Returns this set in the case of two or more elements.
 */
internal fun <T> Set<T>.optimizeReadOnlySet(): Set<T> = when (size) {
    // Sizes 0 and 1 get a new representation. Larger sets are returned as the same instance, not
    // copied.
    0 -> emptySetOf()
    1 -> singleton(iterator().next())
    else -> this
}
