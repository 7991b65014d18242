/*
 * Holds a snapshot of one chat conversation copied from an AIMConversation, and forwards the
 * user's actions on it to the conversation, message and group services in the IMConfig taken from
 * ImService when the object is built. Each action checks its inputs, then reads the service it
 * needs at call time. A null service is treated as "not logged in". The service is called with an
 * adapter wrapping the caller's callback, or else the callback gets an AimException (-2 for bad
 * parameters, -3 or -4 when not logged in) and the problem is logged. Local message ids are turned
 * into server ids through messageIdMap first and then through the dispatcher's shared local id
 * map. toJsonObject serialises the snapshot, adding single-chat or group-only fields by
 * conversation type.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.ark.AIMConvService;
import com.alibaba.android.ark.AIMConvServiceCompleteListener;
import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMGroupLeave;
import com.alibaba.android.ark.AIMGroupService;
import com.alibaba.android.ark.AIMGroupUpdateIcon;
import com.alibaba.android.ark.AIMGroupUpdateTitle;
import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgDeleteLocalMsgListener;
import com.alibaba.android.ark.AIMMsgLocalExtensionUpdateInfo;
import com.alibaba.android.ark.AIMMsgReSendMessage;
import com.alibaba.android.ark.AIMMsgSendMessage;
import com.alibaba.android.ark.AIMMsgService;
import com.alibaba.android.ark.AIMUserId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All fields are public and mutable with no locking, except messageIdMap, which is a
 * ConcurrentHashMap and may be touched from service callbacks.
 */
public class Conversation {
    public String conversationId;
    /**
     * Defaults to unknown, and stays so when the no-arg constructor is used. toJsonObject then
     * writes only the common fields and logs the type.
     */
    public ConversationType conversationType= ConversationType.CONV_TYPE_UNKNOW;
    public String bizType;
    public String peerUid;
    public String draft;
    public int unreadCount;
    public long createTs;
    public long modifyTs;
    public long topRank;
    public boolean mute;
    /**
     * toJsonObject calls getValue on this, so it must stay non-null.
     */
    public ConversationStatus status= ConversationStatus.CONV_STATUS_UNKNOWN;
    public ImMessage lastMessage;
    public long joinTime = 0L;
    public String ownerUid;
    public String title;
    public String icon;
    public int memberCount = 0;
    public int memberLimit = 0;
    public boolean silenceAll;

    /**
     * toJsonObject calls getValue on this for group conversations, so it must not be set to null.
     */
    public GroupSilenceStatus silencedStatus = GroupSilenceStatus.GROUP_SILENCE_STATUS_NORMAL;
    public long silencedEndTime = 0L;
    /**
     * May be null, for example after the no-arg constructor. toJsonObject skips the admins key
     * when this is null or empty.
     */
    public List<String> admins;
    /**
     * Replaced wholesale by setExtension and serialised through JsonUtils.toJson in toJsonObject.
     */
    public Map<String, String> extension;

    /**
     * Maps a local message id to its server id. toRemoteMids and recallMessage consult it before
     * the dispatcher's map, and loadMessages hands it to MessagesLoadListener.
     */
    public ConcurrentHashMap<String, String> messageIdMap = new ConcurrentHashMap();
    /**
     * Service holder read by every action. Each action re-reads the needed service field on every
     * call and treats null as not logged in.
     */
    public IMConfig services;

    /**
     * Only wires up the service holder. Every conversation field keeps its default until set, so
     * conversationId is null and service calls made through this instance carry a null cid.
     */
    public Conversation() {
        ImService impl = ImService.getInstance();
        services = impl.getServiceHolder();
    }

    /**
     * Copies every field of the SDK conversation into this snapshot. Later changes to aimConv are
     * not tracked, except through objects shared by reference, such as the extension map.
     */
    public Conversation(AIMConversation aimConv) {
        conversationId = aimConv.cid;
        conversationType = ConversationUtil.toConvType(aimConv.type);
        bizType = aimConv.bizType;
        ArrayList<AIMUserId> userids = aimConv.userids;
        // A peer uid is built only when there are at least two user ids, from the first two. With
        // fewer, peerUid stays null, and sendMessage passes that on when building the outgoing
        // message.
        if (userids != null && userids.size() >= 2) {
            peerUid = UserIdUtil.buildPeerUid(aimConv.userids.get(0), aimConv.userids.get(1));
        }

        draft = aimConv.draft;
        unreadCount = aimConv.redPoint;
        createTs = aimConv.createdAt;
        modifyTs = aimConv.modifyTime;
        topRank = aimConv.topRank;
        mute = aimConv.muteNotification;
        // Dereferences aimConv.status, so the SDK conversation must carry a non-null status here.
        status = ConversationStatus.fromValue(aimConv.status.getValue());
        AIMMessage aimMessage = aimConv.lastMsg;
        // A last message without a local id is dropped and lastMessage stays null.
        // clearUnreadMessageCount then reports success without calling the service.
        if (aimMessage != null && !TextUtils.isEmpty(aimMessage.localid)) {
            lastMessage = new ImMessage(aimConv.lastMsg);
        }

        joinTime = aimConv.joinTime;
        AIMUserId owner = aimConv.ownerUid;
        // A missing owner becomes an empty string rather than null, so toJsonObject always writes
        // a string for group conversations.
        ownerUid = owner == null ? "" : owner.uid;
        title = aimConv.title;
        icon = aimConv.icon;
        memberCount = aimConv.memberCount;
        memberLimit = aimConv.memberLimit;
        silenceAll = aimConv.silenceAll;
        silencedStatus = ConversationUtil.toSilenceStatus(aimConv.silencedStatus);
        silencedEndTime = aimConv.silencedEndtime;
        admins = ConversationUtil.toUidStrings(aimConv.admins);
        extension = aimConv.extension;
        ImService impl = ImService.getInstance();
        services = impl.getServiceHolder();
    }

    public String getBizType() {
        return bizType;
    }

    /**
     * Changes only the local field. setDraft is the path that also persists the draft through the
     * conversation service.
     */
    public void setDraftText(String text) {
        draft = text;
    }

    public void setExtension(Map<String, String> map) {
        extension = map;
    }

    /**
     * Local flag only; nothing here tells the service about the mute change.
     */
    public void setMute(boolean flag) {
        mute = flag;
    }

    public void setBizType(String type) {
        bizType = type;
    }

    public long getModifyTs() {
        return modifyTs;
    }

    public void setModifyTs(long ts) {
        modifyTs = ts;
    }

    public long getTopRank() {
        return topRank;
    }

    public void setTopRank(long rank) {
        topRank = rank;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int count) {
        unreadCount = count;
    }

    public void setLastMessage(ImMessage message) {
        lastMessage = message;
    }

    /**
     * Sends this conversation's id to mark it active and an empty string to clear the active
     * conversation. There is no callback, so failure when not logged in is only logged.
     */
    public void setActive(boolean isActive) {
        AIMConvService convService = services.convService;
        if (convService != null) {
            convService.SetActiveCid(isActive ? conversationId : "");
        } else {
            String cid = conversationId;
            String logMessage = String.format("%s, you are not login.", "setActive fail: " + cid + "/" + isActive);
            ImLogUtil.logError("IMConversation", logMessage);
        }
    }

    public String getConversationId() {
        return conversationId;
    }

    /**
     * Works on the cid argument, not on this object's conversationId. startPos and count go to
     * ListLocalMembers unchecked, and the callback is adapted by MemberListAdapter.
     */
    public void listGroupMembers(String cid, long startPos, long count, DataCallback callback) {
        AIMGroupService groupService = services.groupService;
        if (groupService != null && !TextUtils.isEmpty(cid)) {
            groupService.ListLocalMembers(cid, startPos, count, new MemberListAdapter(callback));
        } else {
            if (callback != null) {
                callback.onFailure(new AimException(-2, "list group members param error."));
            }

            String logMessage = "list group members param error.,cid:" + cid + ",startPos:" + startPos + ",count:" + count;
            ImLogUtil.logError("IMConversation", logMessage);
        }
    }

    /**
     * Only the service and cid are checked; uid goes into AIMGroupLeave as given, even if empty or
     * null.
     */
    public void quitGroup(String uid, String cid, LoadListener callback) {
        AIMGroupService groupService = services.groupService;
        if (groupService != null && !TextUtils.isEmpty(cid)) {
            AIMGroupLeave aimLeave = new AIMGroupLeave(uid, cid);
            groupService.Leave(aimLeave, new GroupOperationCallback(callback));
        } else {
            if (callback != null) {
                callback.onFailed(new AimException(-2, "quit group param error."));
            }

            String logMessage = "quit group param error.,aimGroupService:" + groupService + ",cid:" + cid;
            ImLogUtil.logError("IMConversation", logMessage);
        }
    }

    /**
     * Dismisses the group named by cid; the result reaches the LoadListener through
     * GroupOperationCallback.
     */
    public void disbandGroup(String cid, LoadListener callback) {
        AIMGroupService groupService = services.groupService;
        if (groupService != null && !TextUtils.isEmpty(cid)) {
            groupService.Dismiss(cid, new GroupOperationCallback(callback));
        } else {
            if (callback != null) {
                callback.onFailed(new AimException(-2, "disband group param is null."));
            }

            String logMessage = "disband group param is null.,aimGroupService:" + groupService + ",cid:" + cid;
            ImLogUtil.logError("IMConversation", logMessage);
        }
    }

    /**
     * Both the new title and the cid must be non-empty. uid is not checked and is only echoed in
     * the error log.
     */
    public void updateGroupTitle(String uid, String cid, String title, LoadListener callback) {
        AIMGroupService groupService = services.groupService;
        if (groupService != null && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(cid)) {
            AIMGroupUpdateTitle param = new AIMGroupUpdateTitle(uid, cid, title);
            groupService.UpdateDefaultTitle(param, new GroupOperationCallback(callback));
        } else {
            if (callback != null) {
                callback.onFailed(new AimException(-2, "update group title param error."));
            }

            String errmsg = "update group title param error.,aimGroupService:" + groupService + ",nick:" + uid + ",cid:" + cid + ",title:" + title;
            ImLogUtil.logError("IMConversation", errmsg);
        }
    }

    /**
     * Needs a non-empty icon path and cid; the path goes to the SDK unchanged inside
     * AIMGroupUpdateIcon.
     */
    public void updateGroupIcon(String uid, String cid, String iconPath, LoadListener callback) {
        AIMGroupService groupService = services.groupService;
        if (groupService != null && !TextUtils.isEmpty(iconPath) && !TextUtils.isEmpty(cid)) {
            AIMGroupUpdateIcon param = new AIMGroupUpdateIcon(uid, cid, iconPath);
            groupService.UpdateIcon(param, new GroupOperationCallback(callback));
        } else {
            if (callback != null) {
                callback.onFailed(new AimException(-2, "update group icon param error."));
            }

            String errmsg = "update group icon param error.,nick:" + uid + ",cid:" + cid + ",iconPath:" + iconPath;
            ImLogUtil.logError("IMConversation", errmsg);
        }
    }

    /**
     * An empty or null member list is rejected with -2 before any service call. The error log
     * records the member count, with 0 for a null list.
     */
    public void removeMembers(String uid, String cid, List<GroupUser> members,
                              LoadListener callback) {
        AIMGroupService groupService = services.groupService;
        if (groupService != null && !TextUtils.isEmpty(cid) && members != null
                && members.size() != 0) {
            groupService.RemoveMembers(ConversationUtil.buildKickParam(uid, cid, members),
                    new GroupOperationCallback(callback));
        } else {
            if (callback != null) {
                callback.onFailed(new AimException(-2, "remove members param error."));
            }

            int memberSize = members == null ? 0 : members.size();
            String errmsg = "remove members param error.,aimGroupService:" + groupService + ",cid:" + cid + ",memberSize:" + memberSize;
            ImLogUtil.logError("IMConversation", errmsg);
        }
    }

    /**
     * Unlike the other group calls, failure goes through the callback's onError, and success is
     * adapted by GroupAddMembersCallbackImpl.
     */
    public void addMembers(String uid, String cid, List<GroupUser> members,
                           IceGatherCallback callback) {
        AIMGroupService groupService = services.groupService;
        if (groupService != null && !TextUtils.isEmpty(cid) && members != null
                && members.size() != 0) {
            groupService.AddMembers(ConversationUtil.buildJoinParam(uid, cid, members),
                    new GroupAddMembersCallbackImpl(callback));
        } else {
            if (callback != null) {
                callback.onError(new AimException(-2, "add members param is error"));
            }

            String errmsg = "add members param is error,aimGroupService:" + groupService + ",cid:" + cid + ",members:" + members;
            ImLogUtil.logError("IMConversation", errmsg);
        }
    }

    /**
     * A null text becomes an empty string, so a null draft is sent to the service as "". The local
     * draft field changes only when SetDraftListener sees success.
     */
    public void setDraft(String text, ImCallback callback) {
        if (text == null) {
            text = "";
        }

        AIMConvService convService = services.convService;
        if (convService != null) {
            convService.UpdateDraftMessage(conversationId, text, new SetDraftListener(callback, text));
        } else {
            // Not logged in here reports code -3, whereas the message operations use -4.
            String errMsg = String.format("%s, you are not login.", "setDraft fail");

            if (callback != null) {
                callback.onFailure(new AimException(-3, errMsg));
            }

            ImLogUtil.logWarn("IMConversation", errMsg);
        }
    }

    /**
     * Empty or missing text is rejected before any service lookup. A valid body is stamped with
     * the text content type before the shared sendMessage path.
     */
    public void sendText(TextMessageContent content, HashMap<String, String> map,
                         MessageCallback callback) {
        //文本内容检查
        if (content == null || TextUtils.isEmpty(content.getText())) {
            if (callback != null) {
                callback.onError(new AimException(-2, "text is null."));
            }
        } else {
            content.setContentType(ContentType.CONTENT_TYPE_TEXT);
            sendMessage(content, map, callback, "sendText");
        }
    }

    /**
     * An image is sent only when it has a local file path. The content type is set on the caller's
     * object, so the caller's object is changed.
     */
    public void sendImage(ImageMessage imageMessage, HashMap<String, String> map,
                          MessageCallback callback) {
        if (imageMessage == null || TextUtils.isEmpty(imageMessage.getLocalPath())) {
            if (callback != null) {
                callback.onError(new AimException(-2, "image local path is null."));
            }
        } else {
            imageMessage.setContentType(ContentType.CONTENT_TYPE_IMAGE);
            sendMessage(imageMessage, map, callback, "sendImage");
        }
    }

    /**
     * Audio needs a local path just like images; the tag passed on is used only in the
     * not-logged-in log line.
     */
    public void sendAudio(AudioMessageBody audioMessageBody, HashMap<String, String> map,
                          MessageCallback callback) {
        if (audioMessageBody == null || TextUtils.isEmpty(audioMessageBody.getLocalPath())) {
            if (callback != null) {
                callback.onError(new AimException(-2, "local path is null."));
            }
        } else {
            audioMessageBody.setContentType(ContentType.CONTENT_TYPE_AUDIO);
            sendMessage(audioMessageBody, map, callback, "sendAudio");
        }
    }

    /**
     * A geo message is also refused without a local path, with an error text naming an image path.
     */
    public void sendGeo(GeoMessage geoMessage, HashMap<String, String> map,
                        MessageCallback callback) {
        if (geoMessage == null || TextUtils.isEmpty(geoMessage.getLocalPath())) {
            if (callback != null) {
                callback.onError(new AimException(-2, "local image path is null."));
            }
        } else {
            geoMessage.setContentType(ContentType.CONTENT_TYPE_GEO);
            sendMessage(geoMessage, map, callback, "sendGeo");
        }
    }

    /**
     * The binary payload must be present and at least one byte long. For example, a zero-length
     * array is rejected with -2 and nothing is sent.
     */
    public void sendCustom(BinaryMessage binaryMessage, HashMap<String, String> map,
                           MessageCallback callback) {
        if (binaryMessage != null && binaryMessage.getBinaryData() != null &&
                binaryMessage.getBinaryData().length != 0) {
            binaryMessage.setContentType(ContentType.CONTENT_TYPE_CUSTOM);
            sendMessage(binaryMessage, map, callback, "sendCustom");
        } else {
            if (callback != null) {
                callback.onError(new AimException(-2, "binary data is null."));
            }
        }
    }

    /**
     * Uses the conversationId argument, not the field. messageId is passed to the SDK as given,
     * with no lookup in messageIdMap.
     */
    public void resendMessage(String conversationId, String messageId, MessageCallback callback) {
        if (TextUtils.isEmpty(conversationId) || TextUtils.isEmpty(messageId)) {
            if (callback != null) {
                callback.onError(new AimException(-2, "conversation or message id is null."));
            }
        } else {
            AIMMsgService msgService = services.msgService;
            if (msgService != null) {
                AIMMsgReSendMessage param = new AIMMsgReSendMessage(conversationId, messageId, null);
                msgService.ResendMessage(param, new MsgResendListenerProxy(callback), null);
            } else {
                if (callback != null) {
                    callback.onError(new AimException(-4, "you are not login."));
                }

                ImLogUtil.logWarn("IMConversation", String.format("%s, you are not login.", "resendMessage fail"));
            }
        }
    }

    /**
     * Wraps a single update in a one-element list for the batch SDK call. messageId is used
     * untranslated, and a null map is not rejected here.
     */
    public void updateMessageLocalExtension(String messageId, HashMap<String, String> map,
                                            ImCallback callback) {
        if (TextUtils.isEmpty(messageId)) {
            if (callback != null) {
                callback.onFailure(new AimException(-2, "message is null."));
            }
        } else {
            AIMMsgService msgService = services.msgService;
            if (msgService != null) {
                ArrayList<AIMMsgLocalExtensionUpdateInfo> list = new ArrayList();
                AIMMsgLocalExtensionUpdateInfo aimMessage = new AIMMsgLocalExtensionUpdateInfo(conversationId, messageId, map);
                list.add(aimMessage);
                msgService.UpdateLocalExtension(list, new UpdateExtensionCallback(callback));
            } else {
                String logMessage = "updateMessageLocalExtension fail";
                if (callback != null) {
                    callback.onFailure(new AimException(-4, "you are not login."));
                }

                ImLogUtil.logError("IMConversation", String.format("%s, you are not login.", logMessage));
            }
        }
    }

    /**
     * Splits the ids into those with a known server id and those known only locally, then issues a
     * local delete and a server delete as needed, both reporting to one DeleteMessageListener.
     */
    public void deleteMessage(List<String> messageIdList, ImCallback callback) {
        if (messageIdList != null && !messageIdList.isEmpty()) {
            AIMMsgService msgService = services.msgService;
            if (msgService != null) {
                Map<String, String> localIdMap = MessageEventDispatcher.getInstance().getLocalIdMap();
                ArrayList<String> localOnlyIds = new ArrayList<>();
                // For ids [a, b, c], with messageIdMap holding a to S1, the shared map holding b
                // to S2, and c in neither, remoteIds becomes [S1, S2] and localOnlyIds becomes
                // [c].
                ArrayList<String> remoteIds = toRemoteMids(messageIdList, localIdMap,
                        "deleteMessage", localOnlyIds);

                // Each non-null id lands in one of the two lists, so both are empty only when
                // every entry in the input is null.
                if (remoteIds.isEmpty() && localOnlyIds.isEmpty()) {
                    if (callback != null) {
                        callback.onFailure(new AimException(-2, "mid List is null."));
                    }
                    return;
                }

                DeleteMessageListener listener = new DeleteMessageListener(callback);
                // The flag is true exactly when DeleteMessage will not be called below, so only
                // the local deletion reports through the listener.
                listener.setLocalOnly(remoteIds.isEmpty());

                // The local delete is issued before the server delete, and both may run in one
                // call with the same listener object.
                if (!localOnlyIds.isEmpty()) {
                    AIMMsgDeleteLocalMsgListener localListener = listener.getLocalListener();
                    msgService.DeleteLocalMessage(conversationId, localOnlyIds, localListener);
                }

                if (!remoteIds.isEmpty()) {
                    msgService.DeleteMessage(conversationId, remoteIds, listener);
                }
            } else {
                String tag = "deleteMessage fail";
                if (callback != null) {
                    callback.onFailure(new AimException(-3, "you are not login."));
                }

                ImLogUtil.logError("IMConversation", String.format("%s, you are not login.", tag));
            }
        } else {
            if (callback != null) {
                callback.onFailure(new AimException(-2, "messageIdList is null."));
            }
        }
    }

    /**
     * No callback: ids without a server id are silently dropped, because no local-only list is
     * passed, and an all-unknown list ends with a warning only.
     */
    public void readMessages(List<String> messageIdList) {
        if (messageIdList != null && !messageIdList.isEmpty()) {
            AIMMsgService msgService = services.msgService;
            if (msgService != null) {
                Map<String, String> localMidMap = MessageEventDispatcher.getInstance().getLocalIdMap();
                ArrayList<String> remoteMids = toRemoteMids(messageIdList, localMidMap,
                        "readMessages", null);

                if (remoteMids.isEmpty()) {
                    ImLogUtil.logWarn("IMConversation", "readMessages fail, mid list is empty.");
                    return;
                }

                msgService.UpdateMessageToRead(conversationId, remoteMids);
            } else {
                String strErr = String.format("%s, you are not login.", "updateMessageToRead fail");
                ImLogUtil.logWarn("IMConversation", strErr);
            }
        }
    }

    /**
     * Recall needs a server id. The lookup checks messageIdMap first, then the dispatcher's map,
     * and a message never synced to the server fails with -2.
     */
    public void recallMessage(String messageId, ImCallback callback) {
        if (TextUtils.isEmpty(messageId)) {
            if (callback != null) {
                callback.onFailure(new AimException(-2, "messageId is null."));
            }
        } else {
            String remoteId = messageIdMap.get(messageId);
            if (TextUtils.isEmpty(remoteId)) {
                Map<String, String> localMidMap = MessageEventDispatcher.getInstance().getLocalIdMap();
                if (localMidMap != null) {
                    remoteId = localMidMap.get(messageId);
                }
            }

            if (TextUtils.isEmpty(remoteId)) {
                if (callback != null) {
                    callback.onFailure(new AimException(-2, "remote message id is null."));
                }
                return;
            }

            AIMMsgService msgService = services.msgService;
            if (msgService != null) {
                msgService.RecallMessage(conversationId, remoteId, new RecallCallback(callback));
            } else {
                String tag = "recallMessage fail";
                if (callback != null) {
                    callback.onFailure(new AimException(-4, "you are not login."));
                }

                ImLogUtil.logError("IMConversation", String.format("%s, you are not login.", tag));
            }
        }
    }

    /**
     * Clears the conversation's red point up to the server message id mid. The listener's tag
     * prefixes its own logging.
     */
    public final void updateAllMessagesToRead(@NonNull String mid, ImCallback callback) {
        AIMConvService convService = services.convService;
        if (convService != null) {
            ConvCompleteListenerProxy listener = new ConvCompleteListenerProxy(callback);
            listener.setTag("clearUnreadMessageCount: ");
            convService.ClearRedPoint(conversationId, mid, listener);
        } else {
            String tag = "updateAllMessagesToRead fail";
            if (callback != null) {
                callback.onFailure(new AimException(-4, "you are not login."));
            }

            ImLogUtil.logWarn("IMConversation", String.format("%s, you are not login.", tag));
        }
    }

    /**
     * count must lie between 1 and 99 inclusive; anything else gets a -2 error without touching
     * the service. A createTs of zero or below collapses to -1, the same start value
     * clearUnreadMessageCount passes.
     */
    public void loadMessages(long createTs, int count, MessageListCallback callback) {
        if (count >= 1 && count <= 99) {
            if (createTs <= 0L) {
                createTs = -1L;
                ImLogUtil.logInfo("IMConversation", "loadMessages: fix createTs to -1.");
            }

            AIMMsgService msgService = services.msgService;
            if (msgService != null) {
                // The shared messageIdMap and the normalised createTs go to the listener, which
                // receives the page loaded before that timestamp.
                MessagesLoadListener listener = new MessagesLoadListener(messageIdMap, callback);
                listener.setCreateTs(createTs);
                msgService.ListPreviousMsgs(conversationId, createTs, count, listener);

            } else {
                String tag = "loadMessages fail";
                if (callback != null) {
                    callback.onError(new AimException(-4, "you are not login."));
                }

                ImLogUtil.logWarn("IMConversation", String.format("%s, you are not login.", tag));
            }
        } else if (callback != null) {
            callback.onError(new AimException(-2, "count must between 1 and 100."));
        }

    }

    /**
     * Clears unread state up to the newest message that has a server id. It uses lastMessage when
     * that message has one and otherwise loads up to 99 recent messages to find one.
     */
    public void clearUnreadMessageCount(ImCallback callback) {
        ImMessage lastMessage = this.lastMessage;
        // Nothing loaded as last message means nothing to clear, so success is reported at once.
        if (lastMessage == null) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }

        String mid = lastMessage.getServerMessageId();
        if (TextUtils.isEmpty(mid)) {
            // Without a server id on the last message, look back through recent messages for one
            loadMessages(-1L, 99, new MessageListCallback() {
                @Override
                public void onSuccess(ArrayList<ImMessage> messages, boolean isCache) {
                    if (messages != null && !messages.isEmpty()) {
                        int count = messages.size();

                        // The scan runs from the end of the loaded list. With three messages it
                        // checks index 2, then 1, then 0, and the first one with a server id
                        // decides the clear point.
                        for (int i = count - 1; i >= 0; --i) {
                            ImMessage message = messages.get(i);
                            String id = message.getServerMessageId();
                            if (!TextUtils.isEmpty(id)) {
                                // The static helper reaches the outer instance from inside the
                                // anonymous callback.
                                Conversation.updateAllMessagesToReadFor(Conversation.this, id, callback);
                                return;
                            }
                        }

                        // The list was non-empty but none of its messages had a server id, so this
                        // is a -3 failure carrying the list size.
                        AimException e = new AimException(-3, "clearUnreadMessageCount fail, can not find mid, msgs size: " + count);
                        if (callback != null) {
                            callback.onFailure(e);
                        }

                        ImLogUtil.logError("IMConversation", e.toString());
                    } else if (callback != null) {
                        //成功加载为空消息也返回成功
                        callback.onSuccess();
                    }

                }

                @Override
                public void onError(AimException e) {
                    // A load failure is wrapped in a new -3 exception whose text embeds the
                    // original one.
                    AimException exception = new AimException(-3, "clearUnreadMessageCount fail, load messages fail:" + e.toString());
                    if (callback != null) {
                        callback.onFailure(exception);
                    }

                    ImLogUtil.logError("IMConversation", exception.toString());
                }
            });
        } else {
            // The last message already has a server id, so the red point is cleared directly
            // without loading.
            updateAllMessagesToRead(mid, callback);
        }

    }

    /**
     * Lists members of the cid argument rather than this conversation's id, adapting results
     * through AllMembersAdapter.
     */
    public void listAllMembers(String cid, ListCallback callback) {
        AIMGroupService groupService = services.groupService;
        if (groupService != null && !TextUtils.isEmpty(cid)) {
            groupService.ListAllMembers(cid, new AllMembersAdapter(callback));
        } else {
            if (callback != null) {
                callback.onError(new AimException(-2, "list group members param error."));
            }

            String logMessage = "list group members param error.,cid:" + cid;
            ImLogUtil.logError("IMConversation", logMessage);
        }
    }

    /**
     * Common send path for every send method. It builds the SDK message from the body, this
     * conversation's id and the peer uid, then sets the caller's map as the message extension,
     * replacing whatever MessageFactory put there.
     */
    public final void sendMessage(@NonNull BaseMessage message, HashMap<String, String> map,
                             MessageCallback callback, String tag) {
        AIMMsgService msgService = services.msgService;
        if (msgService != null) {
            AIMMsgSendMessage aimMessage = MessageFactory.createMessage(message,
                    UserIdUtil.toAimUserId(peerUid), conversationId);
            aimMessage.extension = map;
            SendMessageCallback listener = new SendMessageCallback(callback);
            msgService.SendMessage(aimMessage, listener, null);
        } else {
            String errMsg = String.format("%s, you are not login.", tag + " fail");
            if (callback != null) {
                callback.onError(new AimException(-4, "you are not login."));
            }

            ImLogUtil.logWarn("IMConversation", errMsg);
        }
    }

    /**
     * Maps each local id to a server id, trying messageIdMap and then localMidMap. Input order is
     * kept and duplicates are not removed. Ids with no server id go to localOnlyIds when that list
     * is given and are dropped otherwise, and null ids are skipped entirely.
     */
    public final ArrayList<String> toRemoteMids(List<String> localIds, Map<String, String> localMidMap,
                                           String logTag, ArrayList<String> localOnlyIds) {
        ArrayList<String> remoteIds = new ArrayList();
        if (localIds != null) {
            Iterator<String> it = localIds.iterator();

            while (it.hasNext()) {
                String localId = it.next();
                if (localId != null) {
                    String remoteId = messageIdMap.get(localId);
                    // An empty string stored in messageIdMap counts as missing, so the shared map
                    // still gets a chance.
                    if (TextUtils.isEmpty(remoteId) && localMidMap != null) {
                        String newId = localMidMap.get(localId);
                        if (!TextUtils.isEmpty(newId)) {
                            remoteId = newId;
                        }
                    }

                    if (TextUtils.isEmpty(remoteId)) {
                        // Only a genuinely absent entry is logged. An id mapped to an empty string
                        // is still treated as local-only, but without the warning.
                        if(remoteId == null)
                            ImLogUtil.logError("IMConversation", logTag + " warning, can't find mid for" + localId);
                        if(localOnlyIds != null) localOnlyIds.add(localId);
                    } else {
                        remoteIds.add(remoteId);
                    }
                }
            }
        }

        return remoteIds;
    }

    /**
     * Static bridge that lets inner and anonymous classes call updateAllMessagesToRead on a given
     * instance.
     */
    public static void updateAllMessagesToReadFor(Conversation conversation, String mid, ImCallback callback) {
        conversation.updateAllMessagesToRead(mid, callback);
    }

    /**
     * Sets the draft field on the given conversation and returns the same value. SetDraftListener
     * uses it after the service accepts the draft.
     */
    public static String applyDraft(Conversation conversation, String newDraft) {
        conversation.draft = newDraft;
        return newDraft;
    }

    /**
     * Builds a JSON view of the snapshot. Single chats add peerUid, and group chats add owner,
     * title, icon, member and silence fields plus admins. Any other type logs an error but still
     * gets the common fields.
     */
    public JSONObject toJsonObject() {
        JSONObject result = new JSONObject();
        try {
            result.put("conversationId", conversationId);
            result.put("bizType", bizType);
            if(ConversationType.CONV_TYPE_SINGLE==conversationType) {
                result.put("peerUid", peerUid);
            }else if(ConversationType.CONV_TYPE_GROUP == conversationType){
                result.put("joinTime", joinTime);
                result.put("ownerUid", ownerUid);
                result.put("title", title);
                result.put("icon", icon);
                result.put("memberCount", memberCount);
                result.put("memberLimit", memberLimit);
                result.put("silenceAll", silenceAll);
                result.put("silencedStatus", silencedStatus.getValue());
                result.put("silencedEndTime",silencedEndTime);
                // The admins key appears only with at least one admin, so readers must treat it as
                // optional.
                if(admins!=null && !admins.isEmpty()){
                    JSONArray jsonArray=new JSONArray();
                    Iterator<String> it = admins.iterator();
                    while(it.hasNext()) {
                        String admin = it.next();
                        jsonArray.put(admin);
                    }
                    result.put("admins", jsonArray);
                }
            }else {
                String logMsg = "toJSONObject() convType:" + conversationType;
                ImLogUtil.logError("IMConversation", logMsg);
            }
            result.put("createTs", createTs);
            result.put("modifyTs", modifyTs);
            result.put("topRank", topRank);
            result.put("draft", draft);
            result.put("unreadCount", unreadCount);
            result.put("isMute", mute);
            result.put("status", status.getValue());
            // lastMessage is written only when present, via its own toJson.
            result.put("extension", JsonUtils.toJson(this.extension));
            if (lastMessage != null) {
                result.put("lastMessage", lastMessage.toJson());
            }
        } catch (JSONException e) {
            ImLogUtil.logError("IMConversation", e.getMessage());
        }

        return result;
    }

    /**
     * Completion listener for setDraft. It remembers the normalised draft text so it can be
     * applied locally only after the service confirms it.
     */
    public class SetDraftListener extends AIMConvServiceCompleteListener {
        public ImCallback callback;
        public String draft;

        public SetDraftListener(ImCallback callback, String draft) {
            this.callback = callback;
            this.draft = draft;
        }

        @Override
        public void OnSuccess() {
            // Applying the draft only here means a failed update leaves the local draft field
            // unchanged.
            applyDraft(Conversation.this, draft);
            if (callback != null) {
                callback.onSuccess();
            }
        }

        @Override
        public void OnFailure(AIMError error) {
            if (callback != null) {
                callback.onFailure(new AimException(error));
            }
            ImLogUtil.logError("IMConversation", "SetDraft fail, " + error.toString());
        }
    }
}
