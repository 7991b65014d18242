/*
 * Moves the items out of a source list into one reused buffer that the caller writes out and then
 * clears.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A reusable list that a collector drains its pending records into before writing them out. */
public class ListBuffer<T> {
    private final List<T> buffer = new ArrayList<>();

    /**
     * Moves every item of source into this buffer, leaving source empty, and returns the buffer;
     * the caller clears it when it has written the items.
     */
    public List<T> takeFrom(List<T> source) {
        // The same list comes back on every call. If it was not cleared, new items follow old
        // ones: holding [a] and then taking [b, c] gives [a, b, c].
        buffer.addAll(source);
        source.clear();
        return buffer;
    }
}
