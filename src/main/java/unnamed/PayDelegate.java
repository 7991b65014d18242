/*
 * Wraps the pay SDK's blocking pay and auth calls. Each runs on the shared task executor, wraps
 * the SDK's result map in a result object, and calls the callback from inside the executed task
 * rather than on the caller's thread.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;

import org.json.JSONObject;

/**
 * The Alipay side of PaymentRouterService. The SDK's pay and auth calls block, so they run on the
 * task executor and their result is handed over from there.
 */
public class PayDelegate {

    public void pay(String orderInfo, boolean showLoading, Activity activity, ResultCallback4<PayResult> cb) {
        TaskExecutor.getInstance().execute(() -> {
            // showLoading is passed to payV2 unchanged.
            PayResult result = new PayResult(new PayTask(activity).payV2(orderInfo, showLoading));
            // A null callback still runs the payment; only the result is dropped.
            if (cb != null) {
                cb.onResult(result);
            }
        });
    }

    public void authorize(Activity activity, String authInfo, AuthCallback<AuthResult> cb) {
        TaskExecutor.getInstance().execute(() -> {
            // The second argument to authV2 is always true here.
            AuthResult result = new AuthResult(new AuthTask(activity).authV2(authInfo, true));
            if (cb != null) {
                cb.onResult(result);
            }
        });
    }

    /** No caller in the app shows what this does, so it is not filled in. */
    public void requestJson(AppContext appContext, String method, JsonCallback<JSONObject> callback) {
        throw new UnsupportedOperationException("PayDelegate.requestJson: no caller shows its behaviour");
    }

    /** No caller in the app shows what this does, so it is not filled in. */
    public void initialize(Context context, AuthCallback<LoginResult> cb) {
        throw new UnsupportedOperationException("PayDelegate.initialize: no caller shows its behaviour");
    }
}
