/*
 * Stateless singleton: every read and write fetches the store anew from PreferenceProvider under
 * the SharedPreferences type's name, so nothing is cached here.
 */
package unnamed;

/**
 * The settings the speech engine reads (KeyValueStore2), kept in the app's SharedPreferences store,
 * so they last across restarts.
 */
public class SettingsStore implements KeyValueStore2 {
    private static final SettingsStore INSTANCE = new SettingsStore();

    public static SettingsStore getInstance() {
        return INSTANCE;
    }

    private PreferenceStore store() {
        return ServiceLocator2.getService(PreferenceProvider.class).get(StorageType.SharedPreferences.toString());
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return store().getBoolean(key, defaultValue);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return store().getString(key, defaultValue);
    }

    @Override
    public void putString(String key, String value) {
        // Each write opens its own editor and applies it at once; putString and remove are never
        // batched together.
        store().edit().putString(key, value).apply();
    }

    @Override
    public long getLong(String key, long defaultVal) {
        // A missing key gives back the caller's default; these methods add no default of their
        // own.
        return store().getLong(key, defaultVal);
    }

    @Override
    public void remove(String key) {
        store().edit().remove(key).apply();
    }
}
