/*
 * Per-conversation callbacks: one for send progress and three for batches of messages that
 * changed, were added or were removed.
 */
package unnamed;

import java.util.List;

/**
 * Message events of one conversation.
 */
public interface ConvMsgObserver {
    void onProgress(MessageSendProgress progress);

    void onChanged(List<ImMessage> messages);

    void onAdded(List<ImMessage> messages);

    void onRemoved(List<ImMessage> messages);
}
