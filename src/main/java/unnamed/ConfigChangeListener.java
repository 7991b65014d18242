/*
 * A single no-argument notice; listeners must read the new settings themselves.
 */
package unnamed;

/**
 * Told when a pushed cloud config changed the native settings.
 */
public interface ConfigChangeListener {
    void onConfigChanged();
}
