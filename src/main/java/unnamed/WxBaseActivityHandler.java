/*
 * Base for activities that receive WeChat SDK callbacks. initApi must run first, since
 * handleIntent does nothing while api is null. initApi is the only place api is set, and a second
 * call keeps the first wrapper. onCreate and onNewIntent pass the activity's intent to the api: a
 * request calls the callback's onIdle, and a response goes to the subclass's handleResp and then
 * to requestFinish. onPause and finish only hide the keyboard.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public abstract class WxBaseActivityHandler {

    public WxApiWrapper api ;

    public abstract void handleResp(BaseResp resp);

    public void onPause(Activity activity){
        hideKeyboard(activity);
    }


    public void onNewIntent(Intent intent, Activity activity, StartStopCallback  callback) {
        // The new intent is stored first, so handleIntent reads it through getIntent instead of
        // the intent the activity started with.
        activity.setIntent(intent);
        try {
            handleIntent(activity.getIntent(),callback);
        } catch (Exception exception) {
            // Any exception while handling a new intent closes the activity; onCreate has no such
            // guard.
            finishActivity(activity);
        }
    }

    /**
     * Told before the screen finishes: only hides the keyboard, it does not close the screen.
     */
    public void finish(Activity activity) {
        hideKeyboard(activity);
    }

    public final void finishActivity(Activity activity) {
        activity.finish();
    }

    public void initApi(Context context, String appId){
        if (api != null) {
            return;
        }
        api = new WxApiWrapper2(context, appId);
    }

    public void handleIntent(Intent intent, StartStopCallback callback) {
        if (api == null) {
            return;
        }
        api.handleIntent(intent, new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                if (callback != null) {
                   callback.onIdle();
                }
            }

            @Override
            public void onResp(BaseResp baseResp) {
                // handleResp runs before requestFinish, so the subclass sees the response before
                // the caller is asked to finish.
                handleResp(baseResp);
                if (callback != null) {
                   callback.requestFinish();
                }
            }
        });
    }

    public void onCreate(Bundle savedInstanceState, Activity activity, StartStopCallback  callback) {
        handleIntent(activity.getIntent(),callback);
    }

    /**
     * Needs initApi to have run, because api is used without a null check here and in
     * isAppInstalled.
     */
    public boolean isReady() {
        return api.isRegistered();
    }

    public final void hideKeyboard(Activity activity) {
        // Returns early when there is no input service or no focused view, since the window token
        // comes from the focused view.
        InputMethodManager im = (InputMethodManager) activity.getSystemService("input_method");
        if (im == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            return;
        }
        im.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public boolean isAppInstalled() {
        return api.isWXAppInstalled();
    }


}
