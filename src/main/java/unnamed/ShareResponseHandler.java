/*
 * Adds one request method to the lifecycle handler. Its boolean result goes back to the caller,
 * while the share's outcome goes to the ShareCallback.
 */
package unnamed;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;

/**
 * The DingTalk share handler: drives the DingTalk callback screen (ActivityLifecycleHandler) and
 * sends share requests, whose result goes to the given callback.
 */
public interface ShareResponseHandler extends ActivityLifecycleHandler {
    boolean onRequest(BaseReq baseReq, ShareCallback callback);
}
