/*
 * A plain String-to-Object hash map with a helper that checks only for the key; it adds no locking
 * of its own.
 */
package unnamed;

import java.util.HashMap;

/**
 * Values put into the app's config at run time (AppParams.putValue), by key. A key put with a
 * null value is still contained. Callers synchronize on the store.
 */
public class ParamStore extends HashMap<String, Object> {
    public boolean contains(String key) {
        return containsKey(key);
    }
}
