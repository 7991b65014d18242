/*
 * Tracks which uids still need the IM connection and drives an IM login state machine for a single
 * client. Callers add uids with addUid and remove them with removeUid: emptying the set logs out,
 * and adding while the state is FETCHED_UID starts a login. login marks the state LOGIN_ING, and a
 * TaskExecutor task then calls the client's loginAccount only if the state is still LOGIN_ING.
 * LoginCallbackWrapper then moves the state on the result. The state, the uid and the pending set
 * are guarded by one lock object, and setLoginState mirrors each change to ImStatusManager.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.HashSet;
import java.util.Set;

/**
 * IM的业务管理类
 */
public class IMBizManager {
    /**
     * 登录状态 不登录--》拉取uid--》拉取uid成功--》登录中--》已登录
     */
    public enum LoginState {
        NOT_LOGIN,
        FETCHING_UID,
        FETCHED_UID,
        LOGIN_ING,
        LOGIN_ED,
    }

    /**
     * Built once in the constructor from the given config and listener; every login and logout
     * goes through it.
     */
    public final IMClient imClient;

    /**
     * Set semantics make a repeated add return false without changing anything; emptying it
     * through removeUid triggers logoutInternal.
     */
    public final Set<String> pendingUids = new HashSet<>();
    /**
     * Stored uid used for the automatic login in addUid; logoutInternal clears it, and
     * LoginCallbackWrapper treats an empty value as a reason to fall back to NOT_LOGIN.
     */
    public String uid;

    public LoginState loginState = LoginState.NOT_LOGIN;
    /**
     * Zero-length array used only as a monitor; synchronized blocks are reentrant, so nested calls
     * such as setLoginState inside addUid or login do not deadlock.
     */
    public final byte[] lock = new byte[0];

    public IMBizManager(IMConfig imConfig, IMListener imListener) {
        imClient = new IMClient(imConfig, imListener);
    }

    /**
     * Returns true only when the uid was new to the set. In NOT_LOGIN it just records the uid; in
     * FETCHED_UID it also logs in with the stored uid field, not the argument. Example: in state
     * FETCHED_UID, addUid("a") adds "a" and calls login(this.uid, loginCallback), moving the state
     * to LOGIN_ING.
     */
    public boolean addUid(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return false;
        }
        synchronized (lock) {
            boolean result = pendingUids.add(uid);
            if (loginState == LoginState.NOT_LOGIN) {
                return result;
            }

            if (loginState == LoginState.FETCHED_UID) {
                login(this.uid, loginCallback);
            }
            return result;
        }
    }

    /**
     * Returns whether the uid was present. The empty check runs even when nothing was removed, so
     * removing an unknown uid from an empty set still calls logoutInternal.
     */
    public boolean removeUid(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return false;
        }
        synchronized (lock) {
            boolean result = pendingUids.remove(uid);
            if (pendingUids.isEmpty()) {
                logoutInternal();
            }
            return result;

        }
    }

    public final void setLoginState(LoginState state) {
        synchronized (lock) {
            // Skipping an unchanged state keeps ImStatusManager from receiving a repeated status.
            if (loginState == state) {
                return;
            }

            this.loginState = state;
            // FETCHED_UID is published as not logged in, matching getImStatus.
            switch (state) {
                case LOGIN_ED:
                    ImStatusManager.getInstance().setStatus(ImLoginStatus.IM_STATUS_LOGIN_ED);
                    break;

                case LOGIN_ING:
                case FETCHING_UID:
                    ImStatusManager.getInstance().setStatus(ImLoginStatus.IM_STATUS_LOGIN_ING);
                    break;

                case NOT_LOGIN:
                case FETCHED_UID:
                    ImStatusManager.getInstance().setStatus(ImLoginStatus.IM_STATUS_NON_LOGIN);
                    break;
            }
        }
    }

    /**
     * Copies the state under the lock and maps it outside, so the result comes from one consistent
     * read; the mapping matches what setLoginState publishes.
     */
    public ImLoginStatus getImStatus() {
        final LoginState loginState;
        synchronized (lock) {
            loginState = this.loginState;
        }

        final ImLoginStatus status;
        switch (loginState) {
            case LOGIN_ED:
                status = ImLoginStatus.IM_STATUS_LOGIN_ED;
                break;

            case LOGIN_ING:
            case FETCHING_UID:
                status = ImLoginStatus.IM_STATUS_LOGIN_ING;
                break;

            default:
                status = ImLoginStatus.IM_STATUS_NON_LOGIN;
        }

        return status;
    }

    public void login(@NonNull String uid, FetchCallback loginCallback) {
        ImLogUtil.logInfo("IMBizManager", "IMBizManager login, uid: " + uid);
        synchronized (lock) {
            // The state flips to LOGIN_ING before the task is queued, so getImStatus reports
            // logging in at once.
            setLoginState(LoginState.LOGIN_ING);
        }
        // The client call runs later on the TaskExecutor, off the caller's thread.
        TaskExecutor.getInstance().execute(() -> doLogin(uid, loginCallback));
    }

    private void doLogin(String uid, FetchCallback loginCallback) {
        synchronized (lock) {
            // Rechecked because the state may change between queuing and running, for instance
            // when logoutInternal sets NOT_LOGIN; the caller then gets an AimException with code
            // -3 instead.
            if (loginState == LoginState.LOGIN_ING) {
                imClient.loginAccount(uid, new LoginCallbackWrapper(loginCallback));
            } else {
                AimException error = new AimException(-3, "IMBizManager login fail, illegal state: " + loginState + ", uid: " + uid);
                if (loginCallback != null) {
                    loginCallback.onFailure(error);
                }
                ImLogUtil.logError("IMBizManager", error.toString());
            }
        }
    }

    /**
     * Default callback for the automatic login from addUid; it only logs, reading the uid field
     * when the callback fires.
     */
    public final FetchCallback loginCallback = new FetchCallback() {
        @Override
        public void onFailure(AimException error) {
            ImLogUtil.logVerbose("IMBizManager", "login fail, uid: " + uid);
        }

        @Override
        public void onSuccess() {
            ImLogUtil.logVerbose("IMBizManager", "login success, uid: " + uid);
        }
    };

    public final void logoutInternal() {
        ImLogUtil.logInfo("IMBizManager", "innerLogout, uid: " + uid);
        synchronized (lock) {
            // The uid is captured before clearing so the logout callbacks can still log which uid
            // was signed out.
            final String loggedOutUid = uid;
            uid = null;
            // Only a login in progress or completed needs a client logout; other states just reset
            // to NOT_LOGIN.
            if (loginState == LoginState.LOGIN_ING || loginState == LoginState.LOGIN_ED) {
                logout(new FetchCallback() {
                    @Override
                    public void onFailure(AimException error) {
                        ImLogUtil.logInfo("IMBizManager", "logout fail, error: " + error.toString() + ", uid: " + loggedOutUid);
                    }

                    @Override
                    public void onSuccess() {
                        ImLogUtil.logInfo("IMBizManager", "logout success: " + loggedOutUid);
                    }
                });
            }

            setLoginState(LoginState.NOT_LOGIN);
        }
    }

    /**
     * Sets NOT_LOGIN before asking the client to log out, so status reads report not logged in
     * while the logout is pending. The logged uid comes from UserIdUtil, not the uid field.
     */
    public void logout(FetchCallback callback) {
        ImLogUtil.logInfo("IMBizManager", "IMBizManager logout, uid: " + UserIdUtil.getCurrentUid());
        setLoginState(LoginState.NOT_LOGIN);
        imClient.logoutAccount(callback);
    }

    /**
     * Updates the login state from the login result before or after forwarding it to the caller's callback.
     */
    public class LoginCallbackWrapper implements FetchCallback {
        public final FetchCallback callback;

        public LoginCallbackWrapper(FetchCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onFailure(AimException error) {
            // The caller hears about the failure first, then the state falls back: FETCHED_UID if
            // a uid is still stored, so a later addUid logs in again, otherwise NOT_LOGIN.
            if (callback != null) {
                callback.onFailure(error);
            }

            setLoginState(TextUtils.isEmpty(uid) ? LoginState.NOT_LOGIN : LoginState.FETCHED_UID);
            ImLogUtil.logError("IMBizManager", "login fail, uid: " + uid);
        }

        @Override
        public void onSuccess() {
            // The state becomes LOGIN_ED before the caller's onSuccess runs, so the callback
            // already sees the logged-in status.
            setLoginState(LoginState.LOGIN_ED);
            ImLogUtil.logInfo("IMBizManager", "login success, uid: " + uid);
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }
}
