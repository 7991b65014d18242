/*
 * Forwards the three outcomes of one message send to a MessageCallback and wraps the SDK's message
 * and error in the app's own types. A null callback turns progress and success into no-ops.
 */
package unnamed;

import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgSendMsgListener;

/**
 * Adapts the SDK's send result to MessageCallback.
 */
public class SendMessageCallback extends AIMMsgSendMsgListener {
    /**
     * May be null; every handler checks it before use.
     */
    public final MessageCallback callback;

    public SendMessageCallback(MessageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void OnProgress(double progress) {
        if (callback != null) {
            callback.onProgress(progress);
        }
    }

    @Override
    public void OnSuccess(AIMMessage message) {
        if (callback != null) {
            callback.onSuccess(new ImMessage(message));
        }
    }

    @Override
    public void OnFailure(AIMError error) {
        if (callback != null) {
            callback.onError(new AimException(error));
        }
        // Runs after the callback, and also when no callback was given, so every failed send
        // leaves a log line.
        ImLogUtil.logError("IMSendMessageCallback", "send message fail, " + error);
    }
}
