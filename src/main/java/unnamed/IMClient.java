/*
 * Signs in by creating the SDK manager for the uid and the domain and starting a token-backed
 * login. Only on success are the four services stored in the shared IMConfig and the uid recorded.
 * Logout clears the recorded uid and reports success at once. Both callbacks are optional.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.ark.AIMAuthToken;
import com.alibaba.android.ark.AIMAuthTokenGotCallback;
import com.alibaba.android.ark.AIMManager;

/**
 * Signs an account in to or out of the IM SDK and publishes its services in the shared holder.
 */
public class IMClient {
    public final IMConfig services;
    public final IMListener settings;

    public IMClient(IMConfig services, IMListener settings) {
        this.services = services;
        this.settings = settings;
    }

    public void loginAccount(String uid, FetchCallback callback) {
        // An empty uid fails at once with code -2, without touching the SDK.
        if (TextUtils.isEmpty(uid)) {
            if (callback != null) {
                callback.onFailure(new AimException(-2, "uid can not be null."));
            }
            return;
        }
        AIMManager manager = AIMManager.CreateIMManager(uid, UserIdUtil.getDomain());
        // The SDK asks the app's server for the account's token (ImTokenCallback); only a token
        // signs the account in.
        manager.Login(new ImTokenCallback(settings), new AIMAuthTokenGotCallback() {
            @Override
            public void OnSuccess(AIMAuthToken token) {
                // The services are stored before the uid is set and before the callback runs, so
                // the caller's onSuccess finds them ready.
                services.convService = manager.GetConvService();
                services.msgService = manager.GetMsgService();
                services.groupService = manager.GetGroupService();
                services.mediaService = manager.GetMediaService();
                UserIdUtil.setUid(uid);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void OnFailure(int code, String reason) {
                if (callback != null) {
                    // The SDK's code and reason are passed through unchanged.
                    callback.onFailure(new AimException(code, reason));
                }
            }
        });
    }

    public void logoutAccount(FetchCallback callback) {
        // Makes no SDK call; success is reported right after the uid is cleared.
        UserIdUtil.clearUid();
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
