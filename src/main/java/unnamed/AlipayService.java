/*
 * Declares the pay service's calls. Results come back through the callback passed in, not as
 * return values. The one exception is getPayVersion, which returns the version text directly.
 * Intents and activities are supplied by the caller for every call that shows screens.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/**
 * The app's pay service (PaymentRouterService): Alipay orders and authorization, WeChat Pay orders
 * (registerListener: the order and the listener its result goes to), the pay SDK's version, and the
 * WeChat Pay callback screen's intents.
 */
public interface AlipayService {
    void requestJson(String method, JsonCallback<JSONObject> callback);

    void startIntent(Intent intent, StartStopCallback callback);

    void finish(Activity activity);

    void registerListener(String methodName, PayListener listener);

    String getPayVersion();

    void authorize(String orderInfo, AuthCallback<AuthResult> cb);

    void pay(String orderInfo, boolean showLoading, Activity activity, ResultCallback4<PayResult> cb);

    void startPage(Intent intent, Activity context, StartStopCallback cb);

    /**
     * Takes a Context rather than an Activity, unlike pay and startPage.
     */
    void initialize(Context context, AuthCallback<LoginResult> cb);
}
