/*
 * ArrayList with one write-once tag kept alongside its elements.
 */
package unnamed;

import java.util.ArrayList;

/** A list that also carries a tag (HttpHeaders2 keeps a header's name as first written). */
public class TaggedArrayList<T> extends ArrayList<T> {
    private Object tag;

    public Object getTag() {
        return tag;
    }

    /** Sets the tag unless one is set already. */
    public void setTagIfAbsent(Object tag) {
        // The first non-null tag wins; passing null leaves it unset.
        if (this.tag == null) {
            this.tag = tag;
        }
    }
}
