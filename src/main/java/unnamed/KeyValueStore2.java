/*
 * String-keyed store: typed reads with caller defaults, string writes and key removal.
 */
package unnamed;

public interface KeyValueStore2 {
    boolean getBoolean(String key, boolean defaultValue);

    String getString(String key, String defaultValue);

    void putString(String key, String value);

    long getLong(String key, long defaultVal);

    void remove(String key);
}
