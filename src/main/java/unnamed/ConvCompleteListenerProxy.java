/*
 * Adapts a conversation-service completion listener to ImCallback, forwarding success and wrapping
 * the error in an AimException on failure.
 */
package unnamed;

import com.alibaba.android.ark.AIMConvServiceCompleteListener;
import com.alibaba.android.ark.AIMError;

public class ConvCompleteListenerProxy extends AIMConvServiceCompleteListener {

    public String tag;
    public ImCallback callback;

    public ConvCompleteListenerProxy(ImCallback cb) {
        this.callback = cb;
    }

    @Override
    public void OnFailure(AIMError errorInfo) {
        if (callback != null) {
            callback.onFailure(new AimException(errorInfo));
        }
        // The failure is logged even when no callback is set; a null tag adds nothing before the
        // error text.
        StringBuilder logBuilder = new StringBuilder();
        ImLogUtil.logError("AIMConvCompleteListenerProxy", logBuilder.append(tag == null ? "" : tag).append(errorInfo.toString()).toString());
    }

    @Override
    public void OnSuccess() {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void setTag(String flag) {
        this.tag = flag;
    }
}
