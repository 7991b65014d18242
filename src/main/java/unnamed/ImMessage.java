/*
 * Holds one IM message as public fields. They are filled one by one or from an AIMMessage by the
 * converting constructor, and toJson turns them back into a JSONObject. The constructor copies
 * ids, timestamps, read state, status and recall data, converts the content through
 * BaseMessage.from, and picks one receiver uid from the receiver list. That constructor never sets
 * bizType, so callers set it separately.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMUserId;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IM消息类型
 */
public class ImMessage {
    public String bizType;
    public String conversationId;
    public String messageId;
    public String serverMessageId;
    public String senderUid;
    public String receiverUid;
    public long createTs;
    public int unreadCount;
    public boolean hasRead;
    public MessageStatus status;
    public BaseMessage content;
    public boolean hasRecalled;
    public RecallFeature recallFeature;
    public Map<String, String> extension;
    public Map<String, String> localExtension;

    public ImMessage() {
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    /**
     * Writes each field under its own name: status as its getValue code, content and recallFeature
     * as nested objects, and both extension maps through JsonUtils.mapToJson. recallFeature is
     * left out when null. A JSONException is only logged, so the caller still gets an object
     * holding whatever keys were put before the failure.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("conversationId", conversationId);
            jsonObject.put("messageId", messageId);
            jsonObject.put("serverMessageId", serverMessageId);
            jsonObject.put("bizType", bizType);
            jsonObject.put("senderUid", senderUid);
            jsonObject.put("receiverUid", receiverUid);
            jsonObject.put("unreadCount", unreadCount);
            jsonObject.put("hasRead", hasRead);
            jsonObject.put("hasRecalled", hasRecalled);
            jsonObject.put("createTs", createTs);
            jsonObject.put("content", content.toJson());
            jsonObject.put("status", status.getValue());
            jsonObject.put("extension", JsonUtils.mapToJson(extension));
            jsonObject.put("localExtension", JsonUtils.mapToJson(localExtension));
            if (recallFeature != null) {
                jsonObject.put("recallFeature", recallFeature.toJson());
            }

        } catch (JSONException e) {
            ImLogUtil.logError("IMMessage", "toJSONObject error: " + e.getMessage());
        }
        return jsonObject;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getServerMessageId() {
        return serverMessageId;
    }

    public ImMessage(AIMMessage message) {
        this.conversationId = message.cid;
        this.messageId = message.localid;
        this.serverMessageId = message.mid;
        // A missing sender gives an empty senderUid rather than null, and the receiver check below
        // compares against that value.
        this.senderUid = message.sender == null ? "" : message.sender.uid;
        // Chooses the first receiver that is not the sender. With sender A, receivers [A, B] give
        // receiverUid B and [B] gives B, while [A] alone or an empty list leave receiverUid null.
        if (message.receivers != null && !message.receivers.isEmpty()) {
            AIMUserId first = message.receivers.get(0);
            String firstUid = first == null ? "" : first.uid;
            if (TextUtils.isEmpty(firstUid) || firstUid.equals(senderUid)) {
                if (message.receivers.size() >= 2) {
                    AIMUserId second = message.receivers.get(1);
                    this.receiverUid = second == null ? "" : second.uid;
                }
            } else {
                this.receiverUid = firstUid;
            }
        }
        this.createTs = message.createdAt;
        this.unreadCount = message.unreadCount;
        this.hasRead = message.isRead;
        this.status = MessageStatus.fromValue(message.status.getValue());

        this.content = BaseMessage.from(message.content);

        this.hasRecalled = message.isRecall;
        if (message.recallFeature != null) {
            this.recallFeature = new RecallFeature(message.recallFeature);
        }

        // The maps are assigned, not copied, so this message shares them with the AIMMessage it
        // came from.
        this.extension = message.extension;
        this.localExtension = message.localExtension;
    }
}
