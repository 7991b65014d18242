/*
 * Adds close to a key-value store that is its own editor.
 */
package unnamed;

/**
 * A store that can be closed when its user is done with it.
 */
public interface PreferenceStore extends PreferenceStore2 {
    void close();
}
