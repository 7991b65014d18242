/*
 * Write operations on a key-value store, with plain and secure forms of putting and removing
 * strings.
 */
package unnamed;

import java.util.Map;

public interface KeyValueEditor {

    void putString(String key, String value);

    void remove(String key);

    void putSecureString(String key, String value);

    void removeSecure(String key);

    void putAll(Map<String, String> map);

    void clearKey(String key);
}
