/*
 * Returns an immutable one-element set holding the given value, which may be null.
 */
package unnamed

import java.util.Collections

object SetUtils {
    @JvmStatic
    fun <T> singleton2(t: T): Set<T> {
        return Collections.singleton(t)
    }
}
