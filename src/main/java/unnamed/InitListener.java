/*
 * Callback that reports how an engine's initialization ended.
 */
package unnamed;

/**
 * Hears the end of a TTS engine's init: whether it succeeded, its code and its message.
 */
public interface InitListener {
    void onResult(boolean success, int code, String message);
}
