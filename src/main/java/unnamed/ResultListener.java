/*
 * Callback taking one result field at a time as key and text.
 */
package unnamed;

/**
 * Gets each field of a security processor's result: its key and its value as text.
 */
public interface ResultListener {
    void onResult(String key, String value);
}
