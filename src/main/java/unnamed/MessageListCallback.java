/*
 * Callback for a page of message history, or for the failure wrapped as AimException.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A page of messages, oldest first, and whether older ones remain.
 */
public interface MessageListCallback {
    void onSuccess(ArrayList<ImMessage> messages, boolean hasMore);

    void onError(AimException exception);
}
