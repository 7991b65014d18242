/*
 * Adapts a single-conversation lookup callback to the app's own callback types: failures are
 * wrapped in AimException and logged, and successes are wrapped in Conversation objects.
 */
package unnamed;

import com.alibaba.android.ark.AIMConvGetSingleConvListener;
import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.ark.AIMError;

import java.util.ArrayList;
import java.util.List;

public class ConversationListenerProxy extends AIMConvGetSingleConvListener {

    public ConversationManager listener;
    public ConvCreateCallback callback;

    public ConversationListenerProxy(ConversationManager listener, ConvCreateCallback callback) {
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public void OnFailure(AIMError error) {
        if (callback != null) {
            callback.onFailed(new AimException(error));
        }
        ImLogUtil.logError("AIMGetSingleConvListenerProxy", "getConversation fail, " + error.toString());
    }

    @Override
    public void OnSuccess(AIMConversation conversation) {
        // Nothing happens on success when no callback was given, so the manager is only updated
        // for callers that passed one; the manager and the callback each receive a separate
        // Conversation wrapper.
        if (callback != null) {
            List<Conversation> list = new ArrayList<>();
            list.add(new Conversation(conversation));
            listener.addSessions(list);
            callback.onLoaded(new Conversation(conversation));
        }
    }
}
