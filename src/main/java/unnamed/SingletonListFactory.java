/*
 * listOf wraps one element, null included, in an immutable fixed-size list; calling add or set on
 * it throws UnsupportedOperationException.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

/** One-element read-only lists. */
public final class SingletonListFactory {
    private SingletonListFactory() {
    }

    public static <T> List<T> listOf(T element) {
        return Collections.singletonList(element);
    }
}
