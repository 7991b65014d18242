/*
 * Result callback: onLoaded gets a Conversation, onFailed gets an AimException.
 */
package unnamed;

/**
 * Answers a conversation lookup or creation: the conversation, or why there is none.
 */
public interface ConvCreateCallback {
    void onLoaded(Conversation conversation);

    void onFailed(AimException exception);
}
