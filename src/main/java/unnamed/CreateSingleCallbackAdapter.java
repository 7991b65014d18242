package unnamed;

import com.alibaba.android.ark.AIMConvCreateSingleConvListener;
import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.ark.AIMError;

/**
 * Adapts the SDK's single-conversation creation listener to GetConversationCallback, wrapping
 * results in ChatSession and errors in ImError.
 */
public class CreateSingleCallbackAdapter extends AIMConvCreateSingleConvListener {

    public GetConversationCallback delegate;

    public CreateSingleCallbackAdapter(GetConversationCallback getConversationCallback) {
        this.delegate = getConversationCallback;
    }

    @Override
    public void OnFailure(AIMError aIMError) {
        // The delegate is told before the error is logged, so a throwing delegate means no log
        // line.
        this.delegate.onFailure(new ImError(aIMError));
        ImLog.logError("AIMCreateSingleConvListenerProxy", aIMError.toString());
    }

    @Override
    public void OnSuccess(AIMConversation aIMConversation) {
        this.delegate.onSuccess(new ChatSession(aIMConversation));
    }
}
