/*
 * Looks up a preference store by its name string.
 */
package unnamed;

/**
 * Gives the store of a name (a StorageType name or another store name).
 */
public interface PreferenceProvider {
    PreferenceStore get(String name);
}
