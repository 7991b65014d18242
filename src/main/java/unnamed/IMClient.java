package unnamed;

import android.text.TextUtils;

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
        if (TextUtils.isEmpty(uid)) {
            if (callback != null) {
                callback.onFailure(new AimException(-2, "uid can not be null."));
            }
            return;
        }
        AIMManager manager = AIMManager.CreateIMManager(uid, UserIdUtil.getDomain());
        services.convService = manager.GetConvService();
        services.msgService = manager.GetMsgService();
        services.groupService = manager.GetGroupService();
        services.mediaService = manager.GetMediaService();
        UserIdUtil.setUid(uid);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void logoutAccount(FetchCallback callback) {
        UserIdUtil.clearUid();
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
