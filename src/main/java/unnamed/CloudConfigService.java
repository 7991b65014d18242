/*
 * Declares the store behind server-pushed config. onCloudConfigUpdate writes a value,
 * getCloudConfig and getCloudBoolean read it, and change listeners can be added and removed. All
 * the default getters delegate to those two reads, so an implementation defines the store once,
 * and every getter name gives the same value for the same key.
 */
package unnamed;

/**
 * Cloud config: values pushed by the server are stored under their storage names and read back
 * from there. Callers read a string under several names; each gives the stored value, or the
 * default when nothing was stored.
 */
public interface CloudConfigService {
    void onCloudConfigUpdate(String key, String value);

    String getCloudConfig(String key, String defaultValue);

    boolean getCloudBoolean(String key, boolean defaultValue);

    void addListener(ConfigChangeListener listener);

    void removeListener(ConfigChangeListener listener);

    default void addConfigChangeListener(ConfigChangeListener listener) {
        addListener(listener);
    }

    default String getConfig(String key, String defaultValue) {
        return getCloudConfig(key, defaultValue);
    }

    default String getString(String key, String defaultValue) {
        return getCloudConfig(key, defaultValue);
    }

    default String getConfigValue(String key, String defaultValue) {
        return getCloudConfig(key, defaultValue);
    }

    default String getConfigString(String key, String defaultValue) {
        return getCloudConfig(key, defaultValue);
    }

    default String getValue(String key, String defaultValue) {
        return getCloudConfig(key, defaultValue);
    }

    default String getStringValue(String key, String defaultValue) {
        return getCloudConfig(key, defaultValue);
    }

    /**
     * Booleans go through getCloudBoolean instead of parsing a string, so the implementation
     * decides how a stored value maps to true.
     */
    default boolean getBoolean(String key, boolean defaultValue) {
        return getCloudBoolean(key, defaultValue);
    }
}
