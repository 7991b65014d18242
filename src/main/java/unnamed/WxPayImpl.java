/*
 * Singleton that starts WeChat payments through the api field inherited from WxApiHandler and
 * relays the results. pay passes the JSON pay info to TaskExecutor, and its PayInfoTask calls
 * payImpl. payImpl stores the listener, checks that the api exists and that the app is installed
 * and supported, then builds a PayReq from the JSON and sends it. onResp later hands type-5
 * responses to the stored listener and reports nonzero error codes. Only one listener is kept, so
 * each new payment replaces the previous listener.
 */
package unnamed;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;

public final class WxPayImpl extends WxApiHandler {
    public PayListener callback;

    public static final class InstanceHolder {
        /**
         * The holder class is initialised on the first getInstance call, and JVM class
         * initialisation creates the instance exactly once.
         */
        public static final WxPayImpl INSTANCE = new WxPayImpl();
    }

    public static WxPayImpl getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void onResp(BaseResp baseResp) {
        int errCode;
        String errStr;
        String returnKey;

        // Responses of any type other than 5 are ignored, and the listener is not called.
        if (baseResp.getType() != 5) {
            return;
        }
        errCode = baseResp.errCode;
        errStr = baseResp.errStr;
        if (baseResp instanceof PayResp) {
            // A type-5 response that is not a PayResp reports an empty returnKey.
            returnKey = ((PayResp)baseResp).returnKey;
        } else {
            returnKey = "";
        }
        // The listener hears every payment result; only a nonzero errCode is also sent to
        // ErrorReporter2.
        if (callback != null) {
            callback.onPayResult(errCode, errStr, returnKey);
        }
        if (errCode != 0) {
            ErrorReporter2.reportError(ComponentType.PAY.componentName, "wx pay result error", errStr, String.valueOf(errCode), null);
        }
    }

    public void pay(String payInfo, PayListener callback) {
        if (payInfo != null) {
            TaskExecutor.getInstance().execute(new PayInfoTask(payInfo, callback));
        }
    }

    /**
     *
     * @param payInfo : json串, 包含 appid、partnerid、prepayid、package、sign、timestamp、noncestr
     * @param payListener : 支付回调接口
     */
    public final void payImpl(String payInfo, PayListener payListener) {
        // Stored before the checks so that the later onResp reaches this listener; the failure
        // paths below report -1 for init or parse failures and -5 when the app is missing or
        // reports too low an API level.
        this.callback = payListener;
        if (api == null) {
            if (payListener != null) {
                payListener.onPayResult(-1, "init failed", "");
            }
            return;
        }
        /** 判断是否安装, 判断是否支持API */
        if (!api.isWXAppInstalled() || api.getWXAppSupportAPI() < 570425345) {
            if (callback != null) {
                callback.onPayResult(-5, "not installed or not support", "");
            }
            return;
        }
        try {
            // optString turns missing keys into empty strings, so only malformed JSON or an
            // exception from sendReq reaches the catch and reports -1 with a stack trace.
            JSONObject jsonObject = new JSONObject(payInfo);
            PayReq req = new PayReq();
            req.appId			= jsonObject.optString("appid");
            req.partnerId		= jsonObject.optString("partnerid");
            req.prepayId		= jsonObject.optString("prepayid");
            req.nonceStr		= jsonObject.optString("noncestr");
            req.timeStamp		= jsonObject.optString("timestamp");
            req.packageValue	= jsonObject.optString("package");
            req.sign			= jsonObject.optString("sign");
            api.sendReq(req);
        } catch (Exception e) {
            if (callback != null) {
                callback.onPayResult(-1, "payInfo parse failed", "");
            }
            String errorInfo = Logger3.formatStackTrace(e);
            ErrorReporter2.reportError(ComponentType.PAY.componentName, "payImpl error", errorInfo,null,null);
        }
    }

    public class PayInfoTask implements Runnable {
        public final String payInfo;
        public final PayListener callback;

        public PayInfoTask(String payInfo, PayListener callback) {
            this.payInfo = payInfo;
            this.callback = callback;
        }

        @Override
        public void run() {
            if (payInfo != null) {
                WxPayImpl.this.payImpl(payInfo, callback);
            }

        }
    }
}
