/*
 * Adapts the AIM SDK's get-conversations callback to the app's ConversationsCallback. On success,
 * each AIMConversation is wrapped in a Conversation and merged into the ConversationManager. The
 * callback then receives the manager's full session list, along with whether this batch reached
 * the expected size. On failure, the SDK error is wrapped in an AimException.
 */
package unnamed;

import com.alibaba.android.ark.AIMConvGetConvListener;
import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.ark.AIMError;

import java.util.ArrayList;

/**
 * 获取会话列表的回调中间代理
 */
public class ConversationListProxy extends AIMConvGetConvListener {

    public ConversationManager conversation;
    public ConversationsCallback callback;
    /**
     * The batch size the caller asked for, compared against what actually arrived.
     */
    public int expectedCount;

    public ConversationListProxy(ConversationManager conversation, int expectedCount, ConversationsCallback callback) {
        this.conversation = conversation;
        this.expectedCount = expectedCount;
        this.callback = callback;
    }

    @Override
    public void OnFailure(AIMError aimError) {
        // The callback is told about a failure only when an error object is present. The log line
        // is written in every case.
        if (callback != null && aimError != null) {
            callback.onFailure(new AimException(aimError));
        }
        ImLogUtil.logError("AIMGetConvListenerProxy", aimError == null ? "aim error is null." : aimError.toString());
    }

    @Override
    public void OnSuccess(ArrayList<AIMConversation> list) {
        ArrayList<Conversation> ret = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (AIMConversation aimConversation : list) {
                Conversation session = new Conversation(aimConversation);
                ret.add(session);
            }
        }
        // Sessions are merged even when the batch is empty.
        conversation.addSessions(ret);
        if (callback != null) {
            // The flag is true when the batch is at least expectedCount. For example, with 20
            // expected, 20 received gives true and 15 gives false.
            callback.onLoaded(conversation.getSessionList(), ret.size() >= expectedCount);
        }
    }
}
