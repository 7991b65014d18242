/*
 * Keeps an in-memory cache of conversations in two matching structures: a list kept sorted by
 * ConversationUtil.sortConversations and a map from conversation id to the same object.
 * addSessions inserts or replaces entries, and removeSessionsById drops them. updateSessions
 * copies the one field named by a ChatChangeType from AIMConversation data onto cached entries and
 * passes ids it does not know back to the caller. Ids that are removed or updated are appended to
 * a caller-supplied TextJoiner. The list is re-sorted after adds and updates but not after
 * removals, because removing entries does not change the order of the rest.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.ark.AIMConversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ConversationManager {
    /**
     * Each conversation here is also stored in sessionMap under its id; add, remove and clear
     * below change both together.
     */
    public List<Conversation> sessionList = Collections.synchronizedList(new ArrayList<>());
    public ConcurrentHashMap<String, Conversation> sessionMap = new ConcurrentHashMap<>();

    /**
     * Returns the live list rather than a copy, so callers see later inserts, removals and
     * re-sorts.
     */
    public List<Conversation> getSessionList() {
        return sessionList;
    }

    /**
     * A null id list gives an empty result, and empty or uncached ids are skipped. A repeated id
     * removes its conversation only once, because the second lookup misses. Each removed
     * conversation's id goes to the callback in input order.
     */
    public List<Conversation> removeSessionsById(List<String> cids, @NonNull TextJoiner conversationCallback) {
        List<Conversation> removeSessions = new ArrayList<>();
        if (cids != null) {
            for (String cid : cids) {
                if (!TextUtils.isEmpty(cid) && sessionMap.containsKey(cid)) {
                    // The null check covers the entry disappearing between containsKey and remove.
                    Conversation session = sessionMap.remove(cid);
                    if (session != null) {
                        sessionList.remove(session);
                        removeSessions.add(session);
                        conversationCallback.append(session.getConversationId());
                    }
                }
            }
        }
        return removeSessions;
    }

    public void clear() {
        sessionList.clear();
        sessionMap.clear();
    }

    /**
     * Returns only conversations whose id was not cached yet. A cached id is replaced by the new
     * object, which is left out of the result. Example: cache {a}, input [a', b] → list holds a'
     * and b, result is [b].
     */
    public List<Conversation> addSessions(List<Conversation> addSessions) {
        List<Conversation> newSessions = new ArrayList<>();
        if(addSessions != null) {
            for (Conversation addSession : addSessions) {
                if (addSession == null) {
                    continue;
                }
                String cid = addSession.getConversationId();
                if (TextUtils.isEmpty(cid)) {
                    continue;
                }
                if (sessionMap.containsKey(cid)) {
                    Conversation oldSession = sessionMap.remove(cid);
                    // Dropping the old object first stops the list from holding two entries for
                    // one id.
                    sessionList.remove(oldSession);
                } else {
                    newSessions.add(addSession);
                }
                sessionMap.put(cid, addSession);
                sessionList.add(addSession);
            }
            // Sorts once after the whole batch, and only when input was given.
            ConversationUtil.sortConversations(sessionList);
        }
        return newSessions;
    }

    /**
     * Null or empty input returns null, not an empty list. Each cached id gets its modify time and
     * the single field for changeType. An unhandled type still counts the session as updated.
     * Uncached conversations go into newConversations, which must be non-null whenever one occurs.
     */
    public List<Conversation> updateSessions(List<AIMConversation> conversations, List<AIMConversation> newConversations, ChatChangeType changeType, @NonNull TextJoiner conversationCallback) {
        if(conversations == null || conversations.isEmpty()){
            return null;
        }
        List<Conversation> sessions = new ArrayList<>();
        for (AIMConversation conversation : conversations) {
            String cid = conversation.cid;
            Conversation session = sessionMap.get(cid);
            if (session != null) {
                conversationCallback.append(cid);
                switch (changeType) {
                    case TYPE_LAST_MESSAGE_CHANGED:
                        session.setModifyTs(conversation.modifyTime);
                        // A missing last message, or one with an empty localid, clears the last
                        // message.
                        if(conversation.lastMsg == null || TextUtils.isEmpty(conversation.lastMsg.localid)){
                            session.setLastMessage(null);
                        }else {
                            session.setLastMessage(new ImMessage(conversation.lastMsg));
                        }
                        break;
                    case TYPE_UNREAD_COUNT_CHANGED:
                        session.setModifyTs(conversation.modifyTime);
                        session.setUnreadCount(conversation.redPoint);
                        break;
                    case TYPE_DRAFT_CHANGED:
                        session.setModifyTs(conversation.modifyTime);
                        session.setDraftText(conversation.draft);
                        break;
                    case TYPE_TOP_CHANGED:
                        session.setModifyTs(conversation.modifyTime);
                        session.setTopRank(conversation.topRank);
                        break;
                    case TYPE_NOTIFICATION_CHANGED:
                        session.setModifyTs(conversation.modifyTime);
                        session.setMute(conversation.muteNotification);
                        break;
                    case TYPE_EXTENSION_CHANGED:
                        session.setModifyTs(conversation.modifyTime);
                        session.setExtension(conversation.extension);
                        break;
                    case TYPE_BIZ_TYPE_CHANGED:
                        session.setModifyTs(conversation.modifyTime);
                        session.setBizType(conversation.bizType);
                        break;
                    default:
                        break;
                }
                sessions.add(session);
            } else {
                newConversations.add(conversation);
            }
        }
        // Modify time and top rank may have changed, so the order is rebuilt.
        ConversationUtil.sortConversations(sessionList);
        return sessions;
    }

    public Conversation getSession(String cid) {
        return sessionMap.get(cid);
    }
}
