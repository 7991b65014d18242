/*
 * A listener for the SDK's group-conversation creation. Each outcome is wrapped in the app's
 * Conversation or AimException and forwarded, and a null listener is allowed.
 */
package unnamed;

import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMGroupCreateGroupConvListener;

/**
 * Adapts the SDK's group creation result to LoadListener.
 */
public class CreateGroupCallbackAdapter extends AIMGroupCreateGroupConvListener {
    public final LoadListener listener;

    public CreateGroupCallbackAdapter(LoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void OnSuccess(AIMConversation conversation) {
        if (listener != null) {
            listener.onLoaded(new Conversation(conversation));
        }
    }

    @Override
    public void OnFailure(AIMError error) {
        if (listener != null) {
            listener.onFailed(new AimException(error));
        }
        // Logged whether or not a listener is set, after any listener has been told.
        ImLogUtil.logError("IMCreateGroupCallback", "create group fail, " + error);
    }
}
