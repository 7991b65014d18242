/*
 * Converts between the ark IM SDK types and the app's conversation and group types: enum mappings,
 * wrappers for conversation lists, builders for single-chat, group-create, join and kick requests,
 * and JSON arrays for conversations and members. The wrap, uid, member and JSON helpers return a
 * new, possibly empty, list or array on null or empty input. buildCreateGroupParam instead returns
 * null on an empty uid list, and the join and kick builders need a non-null list. Sorting uses
 * ConversationComparator, which orders by top rank and then by modification time, both descending.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.ark.AIMConvCreateSingleConvParam;
import com.alibaba.android.ark.AIMConvType;
import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.ark.AIMGroupCreateGroupConvParam;
import com.alibaba.android.ark.AIMGroupJoin;
import com.alibaba.android.ark.AIMGroupKick;
import com.alibaba.android.ark.AIMGroupMember;
import com.alibaba.android.ark.AIMGroupSilencedStatus;
import com.alibaba.android.ark.AIMGroupUserInfo;
import com.alibaba.android.ark.AIMUserId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class ConversationUtil {

    /**
     * Any SDK type other than single or group, including null, maps to CONV_TYPE_UNKNOW.
     */
    public static ConversationType toConvType(AIMConvType type) {
        if (AIMConvType.CONV_TYPE_SINGLE == type) {
            return ConversationType.CONV_TYPE_SINGLE;
        } else if (AIMConvType.CONV_TYPE_GROUP == type) {
            return ConversationType.CONV_TYPE_GROUP;
        }
        return ConversationType.CONV_TYPE_UNKNOW;
    }

    /**
     * Statuses other than whitelist or blacklist, including null, fall back to NORMAL.
     */
    public static GroupSilenceStatus toSilenceStatus(AIMGroupSilencedStatus status) {
        if (AIMGroupSilencedStatus.GROUP_SILENCE_STATUS_IN_WHITELIST == status) {
            return GroupSilenceStatus.GROUP_SILENCE_STATUS_IN_WHITELIST;
        } else if (AIMGroupSilencedStatus.GROUP_SILENCE_STATUS_IN_BLACKLIST == status) {
            return GroupSilenceStatus.GROUP_SILENCE_STATUS_IN_BLACKLIST;
        }
        return GroupSilenceStatus.GROUP_SILENCE_STATUS_NORMAL;
    }

    public static ArrayList<Conversation> wrapConversationList(ArrayList<AIMConversation> conversations) {
        ArrayList<Conversation> list = new ArrayList();
        if (conversations != null && !conversations.isEmpty()) {
            for (AIMConversation c : conversations) {
                list.add(new Conversation(c));
            }
        }
        return list;
    }

    /**
     * Works like wrapConversationList but also appends each conversation's cid to joiner in list
     * order, so the joiner ends up with the ids of exactly the wrapped conversations.
     */
    public static ArrayList<Conversation> wrapConversationsWithCallback(ArrayList<AIMConversation> conversations, @NonNull TextJoiner joiner) {
        ArrayList<Conversation> list = new ArrayList();
        if (conversations != null && !conversations.isEmpty()) {
            for (AIMConversation conversation : conversations) {
                list.add(new Conversation(conversation));
                joiner.append(conversation.cid);
            }
        }
        return list;
    }

    /**
     * List-typed variant of wrapConversationList with the same null and empty handling.
     */
    public static List<Conversation> wrapConversations(List<AIMConversation> conversations) {
        List<Conversation> list = new ArrayList();
        if (conversations != null && !conversations.isEmpty()) {
            for (AIMConversation c : conversations) {
                list.add(new Conversation(c));
            }
        }
        return list;
    }

    /**
     * Builds a two-member single chat with the current user first and the peer second, both as
     * AIMUserId.
     */
    public static AIMConvCreateSingleConvParam buildSingleConvParam(String uid, String bizType) {
        AIMConvCreateSingleConvParam paramSingleConv = new AIMConvCreateSingleConvParam();
        paramSingleConv.bizType = bizType;
        ArrayList<AIMUserId> list = new ArrayList();
        list.add(UserIdUtil.getSelfUserId());
        list.add(UserIdUtil.toUserId(uid));
        paramSingleConv.uids = list;
        return paramSingleConv;
    }

    /**
     * Logs a warning and returns null when uidList is null or empty; otherwise maps each uid
     * string to an AIMUserId in order and passes the remaining arguments through, with null as the
     * constructor's sixth argument.
     */
    @Nullable
    public static AIMGroupCreateGroupConvParam buildCreateGroupParam(List<String> uidList, String groupName, String notice, String thumbUrl, String bizType, HashMap<String, String> extMap) {
        if (uidList != null && !uidList.isEmpty()) {
            int count = uidList.size();
            ArrayList<AIMUserId> userIds = new ArrayList(count);

            for (int i = 0; i < count; ++i) {
                AIMUserId userId = UserIdUtil.toUserId(uidList.get(i));
                userIds.add(userId);
            }

            return new AIMGroupCreateGroupConvParam(userIds, groupName, notice, thumbUrl, extMap, null, bizType);
        } else {
            ImLogUtil.logWarn("ConversationUtil", "uidList is empty!");
            return null;
        }
    }

    /**
     * Sorts list in place; a null list is not guarded against.
     */
    public static void sortConversations(List<Conversation> list) {
        Collections.sort(list, new ConversationComparator());
    }

    /**
     * Keeps only the raw uid strings, in order; the domains are dropped.
     */
    public static List<String> toUidStrings(ArrayList<AIMUserId> uids) {
        List<String> list = new ArrayList();
        if (uids != null && uids.size() > 0) {
            for (AIMUserId uid : uids) {
                list.add(uid.uid);
            }
        }

        return list;
    }

    public static List<GroupMember> toGroupMembers(List<AIMGroupMember> members) {
        List<GroupMember> list = new ArrayList();
        if (members != null && members.size() > 0) {
            for (AIMGroupMember m : members) {
                // A member without a user id gets an empty uid string rather than null.
                String uid = m.uid == null ? "" : m.uid.uid;
                GroupMember member = new GroupMember(m.cid, uid, m.role, m.createdAt, m.groupNick);
                ImLogUtil.logInfo("ConversationUtil", "Member:" + member);
                list.add(member);
            }
        }

        return list;
    }

    /**
     * list sizes the result, so it must not be null. Each joining user gets the domain from
     * UserIdUtil.getDomain(), not one carried by GroupUser.
     */
    public static AIMGroupJoin buildJoinParam(String cid, String extContent, List<GroupUser> list) {
        ArrayList<AIMGroupUserInfo> users = new ArrayList(list.size());

        for (GroupUser info : list) {
            AIMUserId userId = new AIMUserId();
            userId.uid = info.uid;
            userId.domain = UserIdUtil.getDomain();
            AIMGroupUserInfo user = new AIMGroupUserInfo();
            user.uid = userId;
            user.nickName = info.nickName;
            users.add(user);
        }

        return new AIMGroupJoin(cid, extContent, users);
    }

    /**
     * Builds a kick request the same way as buildJoinParam, using the two-argument constructors;
     * all users share the one domain.
     */
    public static AIMGroupKick buildKickParam(String cid, String extContent, List<GroupUser> list) {
        ArrayList<AIMGroupUserInfo> users = new ArrayList(list.size());

        for (GroupUser info : list) {
            AIMUserId userId = new AIMUserId(info.uid, UserIdUtil.getDomain());
            AIMGroupUserInfo user = new AIMGroupUserInfo(userId, info.nickName);
            users.add(user);
        }
        return new AIMGroupKick(cid, extContent, users);
    }

    /**
     * Each conversation adds one element through toJsonObject, in list order.
     */
    public static JSONArray conversationsToJson(List<Conversation> list) {
        JSONArray array2 = new JSONArray();
        if (list != null && !list.isEmpty()) {
            for (Conversation conv : list) {
                array2.put(conv.toJsonObject());
            }
        }
        return array2;
    }

    /**
     * Same pattern for members through toJson.
     */
    public static JSONArray membersToJson(List<GroupMember> members) {
        JSONArray array = new JSONArray();
        if (members != null && !members.isEmpty()) {
            for (GroupMember member : members) {
                array.put(member.toJson());
            }
        }
        return array;
    }

    public static class ConversationComparator implements Comparator<Conversation>, Serializable {
        private static final long serialVersionUID = 1L;

        @Override
        public int compare(Conversation conversation1, Conversation conversation2) {
            // The arguments are swapped to sort descending: top ranks 5 and 0 put the rank-5
            // conversation first, and with equal ranks a modifyTs of 2000 comes before 1000.
            // Long.compare avoids the overflow that a subtraction could hit.
            int result = Long.compare(conversation2.getTopRank(), conversation1.getTopRank());
            return result == 0 ? Long.compare(conversation2.getModifyTs(), conversation1.getModifyTs()) : result;
        }
    }
}
