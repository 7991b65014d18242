// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): no Alipay runs here, so every order
// comes back unpaid (resultStatus "6001", the SDK's "user cancelled").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /**
     * This is a fixed empty string; the real PayTask returns the Alipay SDK's version.
     */
    public String getVersion() {
        return "";
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
