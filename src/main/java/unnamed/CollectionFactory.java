/*
 * Wraps two JDK calls. emptyList returns the shared immutable empty list, and the asCollection
 * view shows later changes to the array and throws on add or remove.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** Read-only lists and collection views that ArrayUtilsKt hands out. */
public final class CollectionFactory {
    private CollectionFactory() {
    }

    public static <T> List<T> emptyList() {
        return Collections.emptyList();
    }

    /** A fixed-size view of the array; it is not copied. */
    public static <T> Collection<T> asCollection(T[] array) {
        return Arrays.asList(array);
    }
}
