/*
 * Kicked and dismissed groups arrive as ids, while every other change arrives as full Conversation
 * objects. Each call may cover several conversations, and an implementation must provide all ten
 * methods.
 */
package unnamed;

import java.util.List;

/**
 * Group conversation changes: kicked from or dismissed groups (by id) and changed group fields.
 */
public interface GroupChangeListener {
    void onKicked(List<String> conversationIds);

    void onDismissed(List<String> conversationIds);

    void onGroupAdminChanged(List<Conversation> conversations);

    void onGroupSilenceAllChanged(List<Conversation> conversations);

    void onGroupSilencedEndtimeChanged(List<Conversation> conversations);

    void onGroupSilencedStatusChanged(List<Conversation> conversations);

    void onIconChanged(List<Conversation> conversations);

    void onMemberCountChanged(List<Conversation> conversations);

    void onOwnerChanged(List<Conversation> conversations);

    void onTitleChanged(List<Conversation> conversations);
}
