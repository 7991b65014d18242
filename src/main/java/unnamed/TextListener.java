/*
 * Callback notified when a text value is added or removed.
 */
package unnamed;

public interface TextListener {
    void onTextAdded(String text);

    void onTextRemoved(String text);
}
