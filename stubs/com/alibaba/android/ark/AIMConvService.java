// Stand-in for the Alibaba AIM IM SDK (not served): in-memory replacement, only the members the app calls.
package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AIMConvService {
    private final AIMManager manager;
    final CopyOnWriteArrayList<AIMConvListListener> listListeners = new CopyOnWriteArrayList<>();
    final CopyOnWriteArrayList<AIMConvChangeListener> changeListeners = new CopyOnWriteArrayList<>();
    private String activeCid = "";

    AIMConvService(AIMManager manager) {
        this.manager = manager;
    }

    public void GetConversation(String cid, AIMConvGetSingleConvListener listener) {
        AIMConversation conversation = manager.find(cid);
        if (conversation == null) {
            listener.OnFailure(AIMManager.notFound("conversation " + cid));
        } else {
            listener.OnSuccess(conversation);
        }
    }

    public void GetConversations(ArrayList<String> cids, AIMConvGetConvListener listener) {
        ArrayList<AIMConversation> found = new ArrayList<>();
        for (String cid : cids) {
            AIMConversation conversation = manager.find(cid);
            if (conversation != null) {
                found.add(conversation);
            }
        }
        listener.OnSuccess(found);
    }

    /** A single chat between the same two users always has the same cid; asking again returns it. */
    public void CreateSingleConversation(AIMConvCreateSingleConvParam param, AIMConvCreateSingleConvListener listener, HashMap<String, String> ctx) {
        if (param == null || param.uids == null || param.uids.size() < 2) {
            listener.OnFailure(new AIMError(400, "two uids are needed"));
            return;
        }
        List<String> ids = new ArrayList<>();
        for (AIMUserId uid : param.uids) {
            ids.add(uid == null ? "" : uid.uid);
        }
        Collections.sort(ids);
        String cid = ids.get(0) + ":" + ids.get(1) + "#single";
        AIMConversation conversation;
        boolean created = false;
        synchronized (manager) {
            conversation = manager.conversations.get(cid);
            if (conversation == null) {
                conversation = new AIMConversation();
                conversation.cid = cid;
                conversation.type = AIMConvType.CONV_TYPE_SINGLE;
                conversation.bizType = param.bizType;
                conversation.userids = new ArrayList<>(param.uids);
                conversation.extension = param.ext;
                conversation.createdAt = manager.now();
                conversation.modifyTime = conversation.createdAt;
                manager.conversations.put(cid, conversation);
                created = true;
            }
        }
        if (created) {
            notifyAdded(conversation);
        }
        listener.OnSuccess(conversation);
    }

    /** Visible conversations, top rank first then newest, starting after cid (from the top when empty). */
    public void ListLocalConversationsWithCid(String cid, int count, AIMConvGetConvListener listener) {
        List<AIMConversation> sorted = visible();
        Collections.sort(sorted, (a, b) -> a.topRank != b.topRank ? Long.compare(b.topRank, a.topRank) : Long.compare(b.modifyTime, a.modifyTime));
        int start = 0;
        if (cid != null && !cid.isEmpty()) {
            for (int i = 0; i < sorted.size(); i++) {
                if (cid.equals(sorted.get(i).cid)) {
                    start = i + 1;
                    break;
                }
            }
        }
        listener.OnSuccess(new ArrayList<>(sorted.subList(Math.min(start, sorted.size()), Math.min(start + count, sorted.size()))));
    }

    public void Hide(String cid, AIMConvServiceCompleteListener listener) {
        AIMConversation conversation = manager.find(cid);
        if (conversation == null) {
            listener.OnFailure(AIMManager.notFound("conversation " + cid));
            return;
        }
        conversation.status = AIMConvStatus.CONV_STATUS_HIDE;
        ArrayList<String> removed = new ArrayList<>();
        removed.add(cid);
        for (AIMConvListListener l : listListeners) {
            l.OnRemovedConversations(removed);
        }
        listener.OnSuccess();
    }

    public void SetActiveCid(String cid) {
        activeCid = cid == null ? "" : cid;
    }

    public void UpdateDraftMessage(String cid, String draft, AIMConvServiceCompleteListener listener) {
        AIMConversation conversation = manager.find(cid);
        if (conversation == null) {
            listener.OnFailure(AIMManager.notFound("conversation " + cid));
            return;
        }
        conversation.draft = draft;
        conversation.modifyTime = manager.now();
        for (AIMConvChangeListener l : changeListeners) {
            l.OnConvDraftChanged(AIMManager.listOf(conversation));
        }
        listener.OnSuccess();
    }

    /** Marks every message up to and including mid as read and clears the unread count. */
    public void ClearRedPoint(String cid, String mid, AIMConvServiceCompleteListener listener) {
        AIMConversation conversation = manager.find(cid);
        if (conversation == null) {
            listener.OnFailure(AIMManager.notFound("conversation " + cid));
            return;
        }
        synchronized (manager) {
            List<AIMMessage> list = manager.messages.get(cid);
            if (list != null) {
                for (AIMMessage message : list) {
                    message.isRead = true;
                    if (message.mid != null && message.mid.equals(mid)) {
                        break;
                    }
                }
            }
        }
        conversation.redPoint = 0;
        for (AIMConvChangeListener l : changeListeners) {
            l.OnConvUnreadCountChanged(AIMManager.listOf(conversation));
        }
        listener.OnSuccess();
    }

    void notifyAdded(AIMConversation conversation) {
        for (AIMConvListListener l : listListeners) {
            l.OnAddedConversations(AIMManager.listOf(conversation));
        }
    }

    /**
     * Hands the list listeners every visible conversation again, after a change (a group's title
     * or icon) that no change listener is told of.
     */
    void notifyRefreshed() {
        ArrayList<AIMConversation> list = visible();
        for (AIMConvListListener l : listListeners) {
            l.OnRefreshedConversations(list);
        }
    }

    private ArrayList<AIMConversation> visible() {
        ArrayList<AIMConversation> list = new ArrayList<>();
        synchronized (manager) {
            for (AIMConversation conversation : manager.conversations.values()) {
                if (conversation.status != AIMConvStatus.CONV_STATUS_HIDE) {
                    list.add(conversation);
                }
            }
        }
        return list;
    }

    void notifyLastMessage(AIMConversation conversation) {
        for (AIMConvChangeListener l : changeListeners) {
            l.OnConvLastMessageChanged(AIMManager.listOf(conversation));
        }
    }

    public void AddConvListListener(AIMConvListListener listener) {
        listListeners.addIfAbsent(listener);
    }

    public void RemoveConvListListener(AIMConvListListener listener) {
        listListeners.remove(listener);
    }

    public void AddConvChangeListener(AIMConvChangeListener listener) {
        changeListeners.addIfAbsent(listener);
    }

    public void RemoveConvChangeListener(AIMConvChangeListener listener) {
        changeListeners.remove(listener);
    }
}
