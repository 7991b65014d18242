/*
 * Both paths accept a null listener. On failure, the SDK error is wrapped in AimException.
 */
package unnamed;

import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMGroupServiceCompleteListener;

/**
 * Adapts the end of a group operation (quit, disband, title, icon, remove members) to
 * LoadListener. These operations return no conversation, so onLoaded gets null.
 */
public class GroupOperationCallback extends AIMGroupServiceCompleteListener {
    public final LoadListener listener;

    public GroupOperationCallback(LoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void OnSuccess() {
        if (listener != null) {
            // The result is null because these operations yield no conversation, so listeners must
            // accept a null result.
            listener.onLoaded(null);
        }
    }

    @Override
    public void OnFailure(AIMError error) {
        if (listener != null) {
            listener.onFailed(new AimException(error));
        }
        // The failure is logged whether or not a listener is set, with the error in its string
        // form.
        ImLogUtil.logError("IMGroupOperationCallback", "group operation fail, " + error);
    }
}
