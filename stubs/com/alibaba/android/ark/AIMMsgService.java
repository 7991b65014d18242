// Stand-in for the Alibaba AIM IM SDK (not served): in-memory replacement, only the members the app calls.
package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AIMMsgService {
    private final AIMManager manager;
    private final CopyOnWriteArrayList<AIMMsgListener> msgListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<AIMMsgChangeListener> changeListeners = new CopyOnWriteArrayList<>();

    AIMMsgService(AIMManager manager) {
        this.manager = manager;
    }

    /** Stores the message as sent by this account (it gets a local and a server id) and reports it. */
    public void SendMessage(AIMMsgSendMessage sendMessage, AIMMsgSendMsgListener listener, HashMap<String, String> ctx) {
        AIMConversation conversation = manager.find(sendMessage.cid);
        if (conversation == null) {
            listener.OnFailure(AIMManager.notFound("conversation " + sendMessage.cid));
            return;
        }
        AIMMessage message = new AIMMessage();
        message.cid = sendMessage.cid;
        message.localid = manager.nextId("local_");
        message.mid = manager.nextId("mid_");
        message.sender = manager.self;
        message.receivers = sendMessage.receivers;
        message.createdAt = manager.now();
        message.isRead = true;
        message.status = AIMMsgSendStatus.SEND_STATUS_SENT_SUCCESS;
        message.content = sendMessage.content;
        message.extension = sendMessage.extension;
        // The message is kept only in this account's manager, and no other AIMManager gets it or
        // hears OnAddedMessages, not even one for a receiver's uid. The AIM SDK, by contrast,
        // delivers a sent message through its server to the conversation's other members.
        synchronized (manager) {
            List<AIMMessage> list = manager.messages.get(message.cid);
            if (list == null) {
                list = new ArrayList<>();
                manager.messages.put(message.cid, list);
            }
            list.add(message);
        }
        conversation.lastMsg = message;
        conversation.modifyTime = message.createdAt;
        listener.OnProgress(1.0);
        ArrayList<AIMNewMessage> added = new ArrayList<>();
        added.add(new AIMNewMessage(message));
        for (AIMMsgListener l : msgListeners) {
            l.OnAddedMessages(added);
        }
        manager.GetConvService().notifyLastMessage(conversation);
        listener.OnSuccess(message);
    }

    public void ResendMessage(AIMMsgReSendMessage resend, AIMMsgReSendMsgListener listener, HashMap<String, String> ctx) {
        AIMMessage message = find(resend.cid, resend.localid, true);
        if (message == null) {
            listener.OnFailure(AIMManager.notFound("message " + resend.localid));
            return;
        }
        if (message.mid == null || message.mid.isEmpty()) {
            message.mid = manager.nextId("mid_");
        }
        message.status = AIMMsgSendStatus.SEND_STATUS_SENT_SUCCESS;
        listener.OnProgress(1.0);
        notifyChanged(message, 0);
        listener.OnSuccess(message);
    }

    /** Up to count messages older than cursor (-1: the newest), oldest first; hasMore when older ones remain. */
    public void ListPreviousMsgs(String cid, long cursor, int count, AIMMsgListPreviousMsgsListener listener) {
        if (manager.find(cid) == null) {
            listener.OnFailure(AIMManager.notFound("conversation " + cid));
            return;
        }
        ArrayList<AIMMessage> older = new ArrayList<>();
        synchronized (manager) {
            List<AIMMessage> list = manager.messages.get(cid);
            if (list != null) {
                for (AIMMessage message : list) {
                    if (cursor < 0 || message.createdAt < cursor) {
                        older.add(message);
                    }
                }
            }
        }
        int from = Math.max(0, older.size() - count);
        listener.OnSuccess(new ArrayList<>(older.subList(from, older.size())), from > 0);
    }

    public void DeleteMessage(String cid, ArrayList<String> mids, AIMConvServiceCompleteListener listener) {
        ArrayList<AIMMessage> removed = remove(cid, mids, false);
        if (removed == null) {
            listener.OnFailure(AIMManager.notFound("conversation " + cid));
            return;
        }
        listener.OnSuccess();
    }

    public void DeleteLocalMessage(String cid, ArrayList<String> localIds, AIMMsgDeleteLocalMsgListener listener) {
        ArrayList<AIMMessage> removed = remove(cid, localIds, true);
        if (removed == null) {
            listener.OnFailure(AIMManager.notFound("conversation " + cid));
            return;
        }
        listener.OnSuccess();
    }

    public void UpdateMessageToRead(String cid, ArrayList<String> mids) {
        for (String mid : mids) {
            AIMMessage message = find(cid, mid, false);
            if (message != null && !message.isRead) {
                message.isRead = true;
                notifyChanged(message, 2);
            }
        }
    }

    public void RecallMessage(String cid, String mid, AIMConvServiceCompleteListener listener) {
        AIMMessage message = find(cid, mid, false);
        if (message == null) {
            listener.OnFailure(AIMManager.notFound("message " + mid));
            return;
        }
        message.isRecall = true;
        message.recallFeature = new AIMMsgRecallFeature();
        notifyChanged(message, 3);
        listener.OnSuccess();
    }

    public void UpdateLocalExtension(ArrayList<AIMMsgLocalExtensionUpdateInfo> infos, AIMConvServiceCompleteListener listener) {
        List<AIMMessage> updated = new ArrayList<>();
        for (AIMMsgLocalExtensionUpdateInfo info : infos) {
            AIMMessage message = find(info.cid, info.localid, true);
            if (message == null) {
                listener.OnFailure(AIMManager.notFound("message " + info.localid));
                return;
            }
            updated.add(message);
        }
        for (int i = 0; i < infos.size(); i++) {
            AIMMessage message = updated.get(i);
            if (message.localExtension == null) {
                message.localExtension = new HashMap<>();
            }
            if (infos.get(i).extension != null) {
                message.localExtension.putAll(infos.get(i).extension);
            }
            notifyChanged(message, 1);
        }
        listener.OnSuccess();
    }

    public void AddMsgListener(AIMMsgListener listener) {
        msgListeners.addIfAbsent(listener);
    }

    public void RemoveMsgListener(AIMMsgListener listener) {
        msgListeners.remove(listener);
    }

    public void AddMsgChangeListener(AIMMsgChangeListener listener) {
        changeListeners.addIfAbsent(listener);
    }

    public void RemoveMsgChangeListener(AIMMsgChangeListener listener) {
        changeListeners.remove(listener);
    }

    private ArrayList<AIMMessage> remove(String cid, List<String> ids, boolean byLocalId) {
        if (manager.find(cid) == null) {
            return null;
        }
        ArrayList<AIMMessage> removed = new ArrayList<>();
        synchronized (manager) {
            List<AIMMessage> list = manager.messages.get(cid);
            if (list != null) {
                for (Iterator<AIMMessage> it = list.iterator(); it.hasNext(); ) {
                    AIMMessage message = it.next();
                    if (ids.contains(byLocalId ? message.localid : message.mid)) {
                        it.remove();
                        removed.add(message);
                    }
                }
            }
        }
        if (!removed.isEmpty()) {
            for (AIMMsgListener l : msgListeners) {
                l.OnRemovedMessages(removed);
            }
        }
        return removed;
    }

    private AIMMessage find(String cid, String id, boolean byLocalId) {
        synchronized (manager) {
            List<AIMMessage> list = manager.messages.get(cid);
            if (list != null && id != null) {
                for (AIMMessage message : list) {
                    if (id.equals(byLocalId ? message.localid : message.mid)) {
                        return message;
                    }
                }
            }
        }
        return null;
    }

    /** kind: 0 status, 1 local extension, 2 read status, 3 recalled. */
    private void notifyChanged(AIMMessage message, int kind) {
        ArrayList<AIMMessage> list = new ArrayList<>();
        list.add(message);
        for (AIMMsgChangeListener l : changeListeners) {
            switch (kind) {
                case 0:
                    l.OnMsgStatusChanged(list);
                    break;
                case 1:
                    l.OnMsgLocalExtensionChanged(list);
                    break;
                case 2:
                    l.OnMsgReadStatusChanged(list);
                    break;
                default:
                    l.OnMsgRecalled(list);
                    break;
            }
        }
    }
}
