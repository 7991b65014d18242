/*
 * Wraps a HashMap from string keys to any values. The typed getters check the stored value's type
 * and return a default, instead of throwing, when the key is absent or the type does not match.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Arguments handed to a page when it opens: any value under a string key, read back typed.
 */
public class CallbackBundle {
    private final HashMap<String, Object> values = new HashMap<>();

    public CallbackBundle() {
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public Set<String> keySet() {
        return values.keySet();
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        Object v = values.get(key);
        // A value that is not a String, such as an Integer stored by putInt, reads back as null.
        return v instanceof String ? (String) v : null;
    }

    /** A function of the caller's (e.g. a JavaScript callback) to call back when the page is done. */
    public void putCallback(String key, Object callback) {
        values.put(key, callback);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public int getInt(String key) {
        Object v = values.get(key);
        // Any Number is converted by intValue, so a stored long is narrowed. A missing key, or a
        // string such as "5", gives 0.
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public long getLong(String key) {
        Object v = values.get(key);
        return v instanceof Number ? ((Number) v).longValue() : 0L;
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public boolean getBoolean(String key) {
        Object v = values.get(key);
        // Only a stored Boolean true gives true; the string "true" gives false.
        return v instanceof Boolean && (Boolean) v;
    }

    public void putAll(CallbackBundle other) {
        if (other != null) {
            values.putAll(other.values);
        }
    }

    public Map<String, Object> toMap() {
        // Returns a shallow copy: changing the map leaves the bundle unchanged, though both share
        // the same value objects.
        return new HashMap<>(values);
    }
}
