/*
 * Names are matched exactly, case included, so "Host" and "host" are separate entries. addValue
 * keeps earlier values under a name while putValue replaces them. createCollection is the one
 * place new lists are made, so a subclass can change the list type there.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** Header values by name, in the order the names came (HttpHeaders2). */
public class HeaderMultimap extends LinkedHashMap<String, List<String>> {

    /** The list a new name's values go into. */
    public List<String> createCollection() {
        return new ArrayList<>();
    }

    /** The first value under the name, or null. */
    public String getValue(String name) {
        List<String> values = get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public void addValue(String name, String value) {
        List<String> values = get(name);
        if (values == null) {
            values = createCollection();
            put(name, values);
        }
        values.add(value);
    }

    /** Replaces the name's values with the one value. */
    public void putValue(String name, String value) {
        List<String> values = createCollection();
        values.add(value);
        // Replacing an existing name keeps its original position, because LinkedHashMap keeps
        // insertion order when a key is put again.
        put(name, values);
    }
}
