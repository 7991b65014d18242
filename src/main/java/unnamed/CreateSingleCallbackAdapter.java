/*
 * Turns each SDK outcome into exactly one call on the stored ConvCreateCallback.
 */
package unnamed;

import com.alibaba.android.ark.AIMConvCreateSingleConvListener;
import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.ark.AIMError;

/**
 * Adapts the SDK's single-conversation creation listener to ConvCreateCallback, wrapping
 * results in Conversation and errors in AimException.
 */
public class CreateSingleCallbackAdapter extends AIMConvCreateSingleConvListener {

    public ConvCreateCallback delegate;

    public CreateSingleCallbackAdapter(ConvCreateCallback getConversationCallback) {
        this.delegate = getConversationCallback;
    }

    @Override
    public void OnFailure(AIMError aIMError) {
        // The delegate is told before the error is logged, so an exception thrown from onFailed
        // skips the log line; a null delegate throws here.
        this.delegate.onFailed(new AimException(aIMError));
        ImLogUtil.logError("AIMCreateSingleConvListenerProxy", aIMError.toString());
    }

    @Override
    public void OnSuccess(AIMConversation aIMConversation) {
        this.delegate.onLoaded(new Conversation(aIMConversation));
    }
}
