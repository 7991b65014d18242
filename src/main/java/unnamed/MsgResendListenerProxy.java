/*
 * Adapts the SDK's resend-message listener to the app's MessageCallback, wrapping SDK errors as
 * AimException and SDK messages as ImMessage. A null callback turns each event into a no-op, apart
 * from the failure log.
 */
package unnamed;

import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgReSendMsgListener;

public class MsgResendListenerProxy extends AIMMsgReSendMsgListener {
    public MessageCallback listener;

    public MsgResendListenerProxy(MessageCallback listener) {
        this.listener = listener;
    }

    @Override
    public void OnFailure(AIMError error) {
        if (this.listener != null) {
            this.listener.onError(new AimException(error));
        }
        // Logging runs even without a listener, and error must be non-null here.
        ImLogUtil.logError("AIMMsgReSendListenerProxy", "OnFailure: " + error.toString());
    }

    @Override
    public void OnProgress(double progressValue) {
        if (this.listener != null) {
            this.listener.onProgress(progressValue);
        }
    }

    @Override
    public void OnSuccess(AIMMessage message) {
        if (this.listener != null) {
            this.listener.onSuccess(new ImMessage(message));
        }
    }
}
