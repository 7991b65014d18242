/*
 * Reports an order's activation by handing a parameter map to the CcrcManager singleton through
 * setExtraParams. activate and activateWithCode report at most once per instance, guarded by the
 * activated flag. reportOrderActive reports on every call with the fixed code 8 and skips that
 * flag.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class ActiveStatusManager {
    public boolean activated = false;
    /**
     * Code sent by activate; it stays 0 until setActiveCode is called.
     */
    public int activeCode = 0;

    
    public static class Holder {
        public static final ActiveStatusManager INSTANCE = new ActiveStatusManager();

        public static ActiveStatusManager getInstance() {
            return INSTANCE;
        }
    }

    public ActiveStatusManager() {
    }

    public static ActiveStatusManager getInstance() {
        return Holder.getInstance();
    }

    public void setActiveCode(int code) {
        this.activeCode = code;
    }

    public void activate(String orderId) {
        activateWithCode(orderId, activeCode);
    }

    /**
     * 上报激活状态
     *
     * @param orderId 订单号
     * @param code    激活状态码
     */
    public void activateWithCode(String orderId, int code) {
        // This class never clears the flag, so any later call is dropped silently, even one with
        // another order or code.
        if (activated)
            return;

        activated = true;

        Map<String, String> logParams = new HashMap<>();
        logParams.put("action", "cro_service_active_res");
        logParams.put("orderId", orderId);
        logParams.put("activeCode", String.valueOf(code));

        CcrcManager.getInstance().setExtraParams(logParams);
    }

    public void reportOrderActive(String orderId) {
        Map<String, String> logParams = new HashMap<>();
        logParams.put("action", "cro_service_active_res");
        logParams.put("orderId", orderId);
        logParams.put("activeCode", String.valueOf(8));

        // activeTs is the milliseconds since CcrcManager's mDeactivateStartTime and is added only
        // when that time is positive; for example, a start of 1000 and a current time of 4500 give
        // 3500.
        long now2Create = 0;
        if(CcrcManager.getInstance().mDeactivateStartTime>0)
        {
            now2Create = System.currentTimeMillis() - CcrcManager.getInstance().mDeactivateStartTime;
            logParams.put("activeTs", String.valueOf(now2Create));
        }

        CcrcManager.getInstance().setExtraParams(logParams);
    }
}
