/*
 * Serves payment calls as a single instance registered for both AlipayService and AppService.
 * Authorization, payment, initialization and JSON requests go through one PayDelegate held by this
 * instance. Intent handling, finishing, listener registration and page starts go to the shared
 * WxPayImpl instance, whose API is initialised in onMainViewCreate from the config value
 * "wetchatId". The payment SDK version comes from a PayTask built on the current activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.valdevia.router.interfaces.annotation.RouterService;

import org.json.JSONObject;

/**
 * Registered as a singleton that serves both AlipayService and AppService.
 */
@RouterService(interfaces = {AlipayService.class, AppService.class}, priority = 3600, singleton = true)
public class PaymentRouterService extends BaseAppService implements AlipayService {

    // Because the service is a singleton, this one delegate serves every caller.
    public final PayDelegate payDelegate = new PayDelegate();

    @Override
    public void requestJson(String method, JsonCallback<JSONObject> callback) {
        payDelegate.requestJson(mAppContext, method, callback);
    }

    @Override
    public void startIntent(Intent intent, StartStopCallback callback) {
        WxPayImpl.getInstance().handleIntent(intent, callback);
    }

    @Override
    public void finish(Activity activity) {
        WxPayImpl.getInstance().finish(activity);
    }

    @Override
    public void registerListener(String methodName, PayListener listener) {
        // Registration is done by calling WxPayImpl.pay with the method name and listener.
        WxPayImpl.getInstance().pay(methodName, listener);
    }

    @Override
    public String getPayVersion() {
        // A new PayTask is built on each call, so this needs a current activity from
        // mActivityContext.
        return new PayTask(mActivityContext.getActivity()).getVersion();
    }

    @Override
    public void authorize(String orderInfo, AuthCallback<AuthResult> cb) {
        payDelegate.authorize(mActivityContext.getActivity(), orderInfo, cb);
    }

    @Override
    public void pay(String orderInfo, boolean showLoading, Activity activity, ResultCallback4<PayResult> cb) {
        payDelegate.pay(orderInfo, showLoading, activity, cb);
    }

    @Override
    public void onMainViewCreate(ActivityHost host) {
        super.onMainViewCreate(host);
        // The superclass callback runs first, then the WeChat API is set up with the app context
        // and the configured id.
        WxPayImpl.getInstance().initApi(mAppContext.getContext(), mAppContext.getConfig().getString("wetchatId"));
    }

    @Override
    public void startPage(Intent intent, Activity context, StartStopCallback cb) {
        WxPayImpl.getInstance().onNewIntent(intent, context, cb);
    }

    @Override
    public void initialize(Context context, AuthCallback<LoginResult> cb) {
        payDelegate.initialize(context, cb);
    }
}
