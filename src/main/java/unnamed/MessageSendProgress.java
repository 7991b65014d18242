/*
 * Holds a media message's send progress, copied from AIMMsgSendMediaProgress (cid, local id,
 * progress) at construction, and turns it into JSON.
 */
package unnamed;

import com.alibaba.android.ark.AIMMsgSendMediaProgress;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageSendProgress {
    public String conversationId;  //会话ID
    public String messageId;  //本地消息ID
    public double progress;  //媒体消息进度

    public MessageSendProgress(AIMMsgSendMediaProgress progress) {
        this.conversationId = progress.getCid();
        this.messageId = progress.getLocalid();
        this.progress = progress.getProgress();
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();

        // A JSONException is only logged, so the returned object may lack later fields but is
        // never null.
        try {
            jsonObject.put("conversationId", conversationId);
            jsonObject.put("messageId", messageId);
            jsonObject.put("progress", progress);
        } catch (JSONException e) {
            ImLogUtil.logError("IMMessageSendProgress", e.getLocalizedMessage());
        }

        return jsonObject;
    }

    public String getConversationId() {
        return conversationId;
    }
}
