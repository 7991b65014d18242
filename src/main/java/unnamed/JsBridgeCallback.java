/*
 * One method carries each state message to the page as text.
 */
package unnamed;

/**
 * The web page's bridge that receives the hot-update state messages.
 */
public interface JsBridgeCallback {
    void send(String message);
}
