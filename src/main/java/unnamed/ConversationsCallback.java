/*
 * Either onLoaded with a page of conversations, or onFailure with an AimException.
 */
package unnamed;

import java.util.List;

/**
 * A loaded conversation list and whether more may follow.
 */
public interface ConversationsCallback {
    void onLoaded(List<Conversation> conversations, boolean hasMore);

    void onFailure(AimException exception);
}
