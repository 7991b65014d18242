/*
 * Bridges the SDK's previous-messages listener to MessageListCallback. On success it walks the
 * page, fills the shared id map, wraps every message and hands the list and hasMore on. On failure
 * it reports an AimException and logs.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgListPreviousMsgsListener;

import java.util.ArrayList;
import java.util.Map;

/**
 * Adapts a page of earlier messages to MessageListCallback, recording each message's server id
 * under its local id in the conversation's id map.
 */
public class MessagesLoadListener extends AIMMsgListPreviousMsgsListener {
    public final Map<String, String> messageIdMap;
    public final MessageListCallback callback;
    /**
     * Read only by the failure log; set it before the request so the log names the page's
     * timestamp.
     */
    public long createTs;

    public MessagesLoadListener(Map<String, String> messageIdMap, MessageListCallback callback) {
        this.messageIdMap = messageIdMap;
        this.callback = callback;
    }

    public void setCreateTs(long createTs) {
        this.createTs = createTs;
    }

    @Override
    public void OnSuccess(ArrayList<AIMMessage> messages, boolean hasMore) {
        ArrayList<ImMessage> list = new ArrayList<>();
        if (messages != null) {
            for (AIMMessage message : messages) {
                // A pair is stored only when both ids are present, and a repeated local id keeps
                // the latest server id. Messages without ids are still passed on.
                if (!TextUtils.isEmpty(message.localid) && !TextUtils.isEmpty(message.mid)) {
                    messageIdMap.put(message.localid, message.mid);
                }
                list.add(new ImMessage(message));
            }
        }
        // The map is filled before the callback runs, so the callback can already look up server
        // ids.
        if (callback != null) {
            callback.onSuccess(list, hasMore);
        }
    }

    @Override
    public void OnFailure(AIMError error) {
        if (callback != null) {
            callback.onError(new AimException(error));
        }
        ImLogUtil.logError("IMMessagesLoadListener", "load messages before " + createTs + " fail, " + error);
    }
}
