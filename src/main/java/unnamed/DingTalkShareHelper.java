/*
 * Connects a share activity to the DingTalk share SDK. onPermissionResult creates the SDK API
 * once. onRequest stores the result listener and sends a request through that API. onCreate passes
 * the activity's intent to the SDK, whose request and response callbacks then notify the host
 * callback. A response is sorted by error code into a stats report, passed to the stored listener,
 * and reported as an error unless it succeeded. onPermissionResult must run before onRequest,
 * isDDAppInstalled or isDDSupportAPI, because those use ddShareApi without a null check.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

/**
 * @Description: 分享至钉钉
 */

public class DingTalkShareHelper implements ShareResponseHandler {

    /**
     * Null until onPermissionResult creates it. While it is null, onCreate just finishes the
     * activity, and onRequest and the install/support checks would throw NullPointerException.
     */
    public IDDShareApi ddShareApi;
    /**
     * Set by onRequest and read when a response arrives. It is not cleared afterwards, so a later
     * response reuses the last listener.
     */
    public ShareCallback shareListener;

    @Override
    public void onCreate(Bundle savedInstanceState, final Activity activity, final ActivityCallback callback) {
        DebugLog.debugLog("DDShareActivity. onCreate");
        try {
            if (ddShareApi != null) {
                // The SDK reads the intent and calls back onReq for an incoming request or onResp
                // for a share result.
                ddShareApi.handleIntent(activity.getIntent(), new IDDAPIEventHandler() {
                    @Override
                    public void onReq(BaseReq baseReq) {
                        if (callback != null) {
                            callback.onActivityResumed(activity);
                        }
                    }

                    @Override
                    public void onResp(BaseResp baseResp) {
                        // The result is reported and passed to the listener before the host
                        // callback hears that the activity paused.
                        onShareResponse(baseResp);
                        if (callback != null) {
                            callback.onActivityPaused(activity);
                        }
                    }
                });
            } else {
                finishActivity(activity);
            }
        } catch (Exception e) {
            // Any exception while handling the intent is reported under the share component, and
            // then the activity is closed so it does not stay open with nothing to do.
            ErrorReporter2.report(
                    ComponentType.SHARE.componentName,
                    "DDShareActivity onCreate exception",
                    Logger2.formatStackTrace(e), null, null);
            DebugLog.debugLog("DDShareActivity. onCreate. error: %s", e.toString(), e);
            finishActivity(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        DebugLog.debugLog("DDShareActivity. onReq");
    }
    @Override
    public void onPause(Activity activity) {
        // Closing here goes through finishActivity, so it also counts a cancel.
        finishActivity(activity);
    }

    /**
     * Every path through here counts as a cancel, including the close after a response (onPause)
     * and errors in onCreate.
     */
    public final void finishActivity(Activity activity) {
        ShareStatsReporter.getInstance().reportCancel();
        activity.finish();
    }

    public final void onShareResponse(BaseResp baseResp) {
        int errCode = baseResp.mErrCode;
        DebugLog.debugLog("DDShareActivity. onResp. errCode: %s", errCode);

        // Example: code 0 reports stat (11, 0) and no error. Code -2 reports no stat, but the
        // listener is still called and an error report is still sent. Any other code, such as -1,
        // reports stat (11, -1) plus an error report.
        switch (errCode) {
            case -2:
                //用户取消错误，不进行统计，但需要回调onResult.
                break;
            case 0:
                //成功
                ShareStatsReporter.getInstance().report(
                        11, 0);
                break;
            default:
                //其他为失败
                ShareStatsReporter.getInstance().report(11, -1);
                break;
        }

        // Null when no request went through onRequest, for example when the SDK started this
        // activity directly.
        if (shareListener != null) {
            shareListener.onResult(errCode, baseResp.mErrStr);
        }

        // This includes user cancel (-2), so cancels show up in error reports even though they are
        // left out of the stats.
        if (errCode != 0) {
            ErrorReporter2.report(
                    ComponentType.SHARE.componentName,
                    "DDShare error", baseResp.mErrStr,
                    String.valueOf(errCode), null);
        }
    }

    @Override
    public boolean onRequest(BaseReq baseReq, ShareCallback callback) {
        // The listener is stored before sending so that the response path can reach it. The return
        // value is the SDK's send result.
        shareListener = callback;
        return ddShareApi.sendReq(baseReq);
    }

    @Override
    public void finish(Activity activity) {
        DebugLog.debugLog("DDShareActivity. finish()");
        // Only hides the soft keyboard; it does not close the activity.
        hideKeyboard(activity);
    }

    @Override
    public boolean isDDAppInstalled() {
        return ddShareApi.isDDAppInstalled();
    }

    @Override
    public boolean isDDSupportAPI() {
        return ddShareApi.isDDSupportAPI();
    }

    @Override
    public void onPermissionResult(Context context, String appId, boolean debugMode) {
        // Keeps the first API instance. Later calls with a different appId or debugMode are
        // ignored.
        if (ddShareApi != null) {
            return;
        }
        ddShareApi = DDShareApiFactory.createDDShareApi(context, appId, debugMode);
    }

    public final void hideKeyboard(Activity activity) {
        InputMethodManager mInputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, and then there is nothing to hide.
        if (mInputMethodManager == null) {
            return;
        }

        View focusView = activity.getCurrentFocus();
        // Without a focused view there is no window token to pass to the input method manager.
        if (focusView == null) {
            return;
        }

        IBinder tokenWindow = focusView.getWindowToken();
        mInputMethodManager.hideSoftInputFromWindow(tokenWindow, 0);
    }
}
