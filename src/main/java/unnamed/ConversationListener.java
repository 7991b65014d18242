/*
 * Every method takes a List of Conversation, so one call can report several conversations that
 * changed the same way. An implementer must handle all ten kinds of change, even those it ignores.
 */
package unnamed;

import java.util.List;

/**
 * Changes to the cached conversation list.
 */
public interface ConversationListener {
    void onAdded(List<Conversation> added);

    void onRemoved(List<Conversation> removed);

    void onRefreshed(List<Conversation> refreshed);

    void onUnreadCountChanged(List<Conversation> changed);

    void onExtensionChanged(List<Conversation> changed);

    void onBizTypeChanged(List<Conversation> changed);

    void onSilenceChanged(List<Conversation> changed);

    void onDraftChanged(List<Conversation> changed);

    void onTopRankChanged(List<Conversation> changed);

    void onLastMessageChanged(List<Conversation> changed);
}
