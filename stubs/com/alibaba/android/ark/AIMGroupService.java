// Stand-in for the Alibaba AIM IM SDK (not served): in-memory replacement, only the members the app calls.
package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AIMGroupService {
    private final AIMManager manager;
    private final CopyOnWriteArrayList<AIMGroupChangeListener> changeListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<AIMGroupMemberChangeListener> memberListeners = new CopyOnWriteArrayList<>();

    AIMGroupService(AIMManager manager) {
        this.manager = manager;
    }

    /** Makes a group owned by this account with the given users (and the owner) as members. */
    public void CreateGroupConversation(AIMGroupCreateGroupConvParam param, AIMGroupCreateGroupConvListener listener) {
        if (param == null || param.uids == null || param.uids.isEmpty()) {
            listener.OnFailure(new AIMError(400, "group members are needed"));
            return;
        }
        AIMConversation conversation = new AIMConversation();
        conversation.cid = manager.nextId("group_");
        conversation.type = AIMConvType.CONV_TYPE_GROUP;
        conversation.title = param.title;
        conversation.icon = param.icon;
        conversation.bizType = param.bizType;
        conversation.extension = param.ext;
        conversation.ownerUid = manager.self;
        conversation.createdAt = manager.now();
        conversation.modifyTime = conversation.createdAt;
        conversation.joinTime = conversation.createdAt;
        List<AIMGroupMember> list = new ArrayList<>();
        list.add(member(conversation.cid, manager.self, param.operatorNick, AIMGroupMemberRole.GROUP_MEMBER_ROLE_TYPE_OWNER));
        for (AIMUserId uid : param.uids) {
            if (uid != null && !uid.uid.equals(manager.self.uid)) {
                list.add(member(conversation.cid, uid, null, AIMGroupMemberRole.GROUP_MEMBER_ROLE_TYPE_NORMAL));
            }
        }
        conversation.memberCount = list.size();
        for (AIMGroupMember m : list) {
            conversation.userids.add(m.uid);
        }
        // The new group is stored only in the creator's manager, so no other account's AIMManager
        // ever sees it or hears of it. In the AIM SDK, by contrast, the group is created on its
        // server and becomes known to every member.
        synchronized (manager) {
            manager.conversations.put(conversation.cid, conversation);
            manager.members.put(conversation.cid, list);
        }
        manager.GetConvService().notifyAdded(conversation);
        listener.OnSuccess(conversation);
    }

    public void ListLocalMembers(String cid, long offset, long count, AIMGroupListMembersListener listener) {
        List<AIMGroupMember> list = membersOf(cid);
        if (list == null) {
            listener.OnFailure(AIMManager.notFound("group " + cid));
            return;
        }
        int from = (int) Math.min(Math.max(offset, 0), list.size());
        int to = (int) Math.min(from + Math.max(count, 0), list.size());
        listener.OnSuccess(new ArrayList<>(list.subList(from, to)));
    }

    public void ListAllMembers(String cid, AIMGroupListMembersListener listener) {
        List<AIMGroupMember> list = membersOf(cid);
        if (list == null) {
            listener.OnFailure(AIMManager.notFound("group " + cid));
            return;
        }
        listener.OnSuccess(new ArrayList<>(list));
    }

    public void AddMembers(AIMGroupJoin join, AIMGroupAddMembersListener listener) {
        AIMConversation group = groupOf(join.cid);
        if (group == null) {
            listener.OnFailure(AIMManager.notFound("group " + join.cid));
            return;
        }
        ArrayList<AIMGroupMember> added = new ArrayList<>();
        synchronized (manager) {
            List<AIMGroupMember> list = manager.members.get(join.cid);
            for (AIMGroupUserInfo user : join.users) {
                if (indexOf(list, user.uid.uid) < 0) {
                    AIMGroupMember m = member(join.cid, user.uid, user.nickName, AIMGroupMemberRole.GROUP_MEMBER_ROLE_TYPE_NORMAL);
                    list.add(m);
                    group.userids.add(user.uid);
                    added.add(m);
                }
            }
            group.memberCount = list.size();
        }
        if (!added.isEmpty()) {
            for (AIMGroupMemberChangeListener l : memberListeners) {
                l.OnAddedMembers(added);
            }
            notifyGroup(group, 0);
        }
        listener.OnSuccess(added);
    }

    public void RemoveMembers(AIMGroupKick kick, AIMGroupServiceCompleteListener listener) {
        AIMConversation group = groupOf(kick.cid);
        if (group == null) {
            listener.OnFailure(AIMManager.notFound("group " + kick.cid));
            return;
        }
        List<String> uids = new ArrayList<>();
        for (AIMGroupUserInfo user : kick.users) {
            uids.add(user.uid.uid);
        }
        ArrayList<AIMGroupMember> removed = removeMembers(group, uids);
        if (!removed.isEmpty()) {
            for (AIMGroupMemberChangeListener l : memberListeners) {
                l.OnRemovedMembers(removed);
            }
            notifyGroup(group, 0);
        }
        listener.OnSuccess();
    }

    public void Leave(AIMGroupLeave leave, AIMGroupServiceCompleteListener listener) {
        AIMConversation group = groupOf(leave.cid);
        if (group == null) {
            listener.OnFailure(AIMManager.notFound("group " + leave.cid));
            return;
        }
        List<String> self = new ArrayList<>();
        self.add(manager.self.uid);
        removeMembers(group, self);
        group.status = AIMConvStatus.CONV_STATUS_KICKED;
        listener.OnSuccess();
    }

    /** Only the owner may dismiss a group. */
    public void Dismiss(String cid, AIMGroupServiceCompleteListener listener) {
        AIMConversation group = groupOf(cid);
        if (group == null) {
            listener.OnFailure(AIMManager.notFound("group " + cid));
            return;
        }
        if (group.ownerUid == null || !manager.self.uid.equals(group.ownerUid.uid)) {
            listener.OnFailure(new AIMError(403, "only the owner can dismiss the group"));
            return;
        }
        group.status = AIMConvStatus.CONV_STATUS_DISMISSED;
        ArrayList<String> cids = new ArrayList<>();
        cids.add(cid);
        for (AIMGroupChangeListener l : changeListeners) {
            l.OnGroupDismissed(cids);
        }
        listener.OnSuccess();
    }

    public void UpdateDefaultTitle(AIMGroupUpdateTitle update, AIMGroupServiceCompleteListener listener) {
        AIMConversation group = groupOf(update.cid);
        if (group == null) {
            listener.OnFailure(AIMManager.notFound("group " + update.cid));
            return;
        }
        group.title = update.title;
        group.modifyTime = manager.now();
        manager.GetConvService().notifyRefreshed();
        notifyGroup(group, 1);
        listener.OnSuccess();
    }

    public void UpdateIcon(AIMGroupUpdateIcon update, AIMGroupServiceCompleteListener listener) {
        AIMConversation group = groupOf(update.cid);
        if (group == null) {
            listener.OnFailure(AIMManager.notFound("group " + update.cid));
            return;
        }
        group.icon = update.icon;
        group.modifyTime = manager.now();
        manager.GetConvService().notifyRefreshed();
        notifyGroup(group, 2);
        listener.OnSuccess();
    }

    public void AddGroupChangeListener(AIMGroupChangeListener listener) {
        changeListeners.addIfAbsent(listener);
    }

    public void RemoveGroupChangeListener(AIMGroupChangeListener listener) {
        changeListeners.remove(listener);
    }

    public void AddGroupMemberChangeListener(AIMGroupMemberChangeListener listener) {
        memberListeners.addIfAbsent(listener);
    }

    public void RemoveGroupMemberChangeListener(AIMGroupMemberChangeListener listener) {
        memberListeners.remove(listener);
    }

    private AIMConversation groupOf(String cid) {
        AIMConversation conversation = manager.find(cid);
        return conversation != null && conversation.type == AIMConvType.CONV_TYPE_GROUP ? conversation : null;
    }

    private List<AIMGroupMember> membersOf(String cid) {
        synchronized (manager) {
            return groupOf(cid) == null ? null : manager.members.get(cid);
        }
    }

    private ArrayList<AIMGroupMember> removeMembers(AIMConversation group, List<String> uids) {
        ArrayList<AIMGroupMember> removed = new ArrayList<>();
        synchronized (manager) {
            List<AIMGroupMember> list = manager.members.get(group.cid);
            for (Iterator<AIMGroupMember> it = list.iterator(); it.hasNext(); ) {
                AIMGroupMember m = it.next();
                if (uids.contains(m.uid.uid)) {
                    it.remove();
                    removed.add(m);
                }
            }
            for (Iterator<AIMUserId> it = group.userids.iterator(); it.hasNext(); ) {
                if (uids.contains(it.next().uid)) {
                    it.remove();
                }
            }
            group.memberCount = list.size();
        }
        return removed;
    }

    private static int indexOf(List<AIMGroupMember> list, String uid) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).uid.uid.equals(uid)) {
                return i;
            }
        }
        return -1;
    }

    private AIMGroupMember member(String cid, AIMUserId uid, String nick, AIMGroupMemberRole role) {
        AIMGroupMember m = new AIMGroupMember();
        m.cid = cid;
        m.uid = uid;
        m.groupNick = nick;
        m.role = role;
        m.createdAt = manager.now();
        return m;
    }

    /** kind: 0 member count, 1 title, 2 icon. */
    private void notifyGroup(AIMConversation group, int kind) {
        ArrayList<AIMConversation> list = AIMManager.listOf(group);
        for (AIMGroupChangeListener l : changeListeners) {
            if (kind == 0) {
                l.OnGroupMemberCountChanged(list);
            } else if (kind == 1) {
                l.OnGroupTitleChanged(list);
            } else {
                l.OnGroupIconChanged(list);
            }
        }
    }
}
