package unnamed;

import android.text.TextUtils;

import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgAudioContent;
import com.alibaba.android.ark.AIMMsgAudioType;
import com.alibaba.android.ark.AIMMsgContent;
import com.alibaba.android.ark.AIMMsgContentType;
import com.alibaba.android.ark.AIMMsgCustomContent;
import com.alibaba.android.ark.AIMMsgGeoContent;
import com.alibaba.android.ark.AIMMsgImageContent;
import com.alibaba.android.ark.AIMMsgSendMessage;
import com.alibaba.android.ark.AIMMsgTextContent;
import com.alibaba.android.ark.AIMUserId;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Converts between the app's messages and the SDK's.
 */
public class MessageFactory {

    public static JSONArray toJsonArray(List<ImMessage> messages) {
        JSONArray array = new JSONArray();
        if (messages != null) {
            for (ImMessage message : messages) {
                array.put(message.toJson());
            }
        }
        return array;
    }

    public static JSONArray toJsonList(List<ImMessage> messages) {
        return toJsonArray(messages);
    }

    public static List<ImMessage> toImMessages(List<AIMMessage> messages) {
        List<ImMessage> list = new ArrayList<>();
        if (messages != null) {
            for (AIMMessage message : messages) {
                list.add(new ImMessage(message));
            }
        }
        return list;
    }

    /** Messages without a local id carry nothing the app can show. */
    public static boolean isIgnorable(AIMMessage message) {
        return message == null || TextUtils.isEmpty(message.localid);
    }

    /** A JSON array of message ids; anything unreadable gives an empty list. */
    public static List<String> parseIdList(String json) {
        List<String> ids = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    String id = array.optString(i, null);
                    if (!TextUtils.isEmpty(id)) {
                        ids.add(id);
                    }
                }
            } catch (JSONException e) {
                ImLogUtil.logError("MessageFactory", "parseIdList error: " + e.getMessage());
            }
        }
        return ids;
    }

    /** The SDK message for content sent to a conversation; receiver is the peer of a single chat, if any. */
    public static AIMMsgSendMessage createMessage(BaseMessage message, AIMUserId receiver, String conversationId) {
        AIMMsgSendMessage sendMessage = new AIMMsgSendMessage();
        sendMessage.cid = conversationId;
        sendMessage.receivers = new ArrayList<>();
        if (receiver != null) {
            sendMessage.receivers.add(receiver);
        }
        AIMMsgContent content = new AIMMsgContent();
        content.contentType = AIMMsgContentType.CONTENT_TYPE_UNKNOW;
        for (AIMMsgContentType type : AIMMsgContentType.values()) {
            if (type.getValue() == message.getContentType().getValue()) {
                content.contentType = type;
            }
        }
        if (message instanceof TextMessageContent) {
            content.textContent = new AIMMsgTextContent(((TextMessageContent) message).getText());
        } else if (message instanceof ImageMessage) {
            ImageMessage image = (ImageMessage) message;
            content.imageContent = new AIMMsgImageContent();
            content.imageContent.localPath = image.localPath;
            content.imageContent.mimeType = image.mimeType;
            content.imageContent.width = image.width;
            content.imageContent.height = image.height;
            content.imageContent.compressType = image.compressType.getValue();
        } else if (message instanceof AudioMessageBody) {
            AudioMessageBody audio = (AudioMessageBody) message;
            content.audioContent = new AIMMsgAudioContent();
            content.audioContent.localPath = audio.getLocalPath();
            content.audioContent.mimeType = audio.getMimeType();
            content.audioContent.duration = audio.getDuration();
            for (AIMMsgAudioType type : AIMMsgAudioType.values()) {
                if (type.getValue() == audio.getAudioType().getValue()) {
                    content.audioContent.audioType = type;
                }
            }
        } else if (message instanceof GeoMessage) {
            GeoMessage geo = (GeoMessage) message;
            content.geoContent = new AIMMsgGeoContent();
            content.geoContent.picLocalPath = geo.imageLocalPath;
            content.geoContent.latitude = geo.latitude;
            content.geoContent.longitude = geo.longitude;
            content.geoContent.locationName = geo.locationName;
        } else if (message instanceof BinaryMessage) {
            BinaryMessage binary = (BinaryMessage) message;
            content.customContent = new AIMMsgCustomContent();
            content.customContent.binaryData = binary.getBinaryData();
            content.customContent.type = binary.subType;
        }
        sendMessage.content = content;
        return sendMessage;
    }
}
