/*
 * The localOnly flag decides which outcome reaches the wrapped ImCallback: when set, the local
 * listener forwards both success and failure; when clear, local success is ignored and local
 * failure only logged, leaving the server deletion to report.
 */
package unnamed;

import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMMsgDeleteLocalMsgListener;

/**
 * One delete request may go out as a server deletion and a local-only deletion. The caller hears
 * once: from the server deletion, or from the local one when nothing went to the server.
 */
public class DeleteMessageListener extends ConvCompleteListenerProxy {
    public boolean localOnly;

    public DeleteMessageListener(ImCallback callback) {
        super(callback);
        setTag("deleteMessage: ");
    }

    public void setLocalOnly(boolean localOnly) {
        this.localOnly = localOnly;
    }

    public AIMMsgDeleteLocalMsgListener getLocalListener() {
        return new AIMMsgDeleteLocalMsgListener() {
            @Override
            public void OnSuccess() {
                // localOnly is read when the local deletion answers, not when this listener is
                // made, so setLocalOnly must be called before that answer comes.
                if (localOnly) {
                    DeleteMessageListener.this.OnSuccess();
                }
            }

            @Override
            public void OnFailure(AIMError error) {
                if (localOnly) {
                    DeleteMessageListener.this.OnFailure(error);
                } else {
                    ImLogUtil.logError("IMDeleteMessageListener", "delete local messages fail, " + error);
                }
            }
        };
    }
}
