/*
 * Keeps one JsMapBridge per order id and remembers the one added most recently. Adding for an id
 * that already has a bridge takes out the old one and calls drawRoute on it with a reason text.
 * Removing calls drawRoute only when the remote package type is 1. Both paths log an analytics
 * event, and removing the latest bridge clears lastListener.
 */
package unnamed;

import android.text.TextUtils;

import com.autonavi.common.utils.RemotePackageConfig;
import com.valdevia.global.AMapAppGlobal;

import java.util.HashMap;
import java.util.Map;

public class OrderStateListenerManager {

    public static OrderStateListenerManager instance;

    public JsMapBridge lastListener;
    public HashMap<String, JsMapBridge> listenerMap = new HashMap<>();

    public OrderStateListenerManager() {
        lastListener = null;
    }

    /**
     * The single instance is created on the first call.
     */
    public static OrderStateListenerManager getInstance() {
        if (instance == null) {
            instance = new OrderStateListenerManager();
        }
        return instance;
    }

    public JsMapBridge getLastListener() {
        return lastListener;
    }

    public void removeListener(String orderId) {
        JsMapBridge oldListener = listenerMap.remove(orderId);
        if (oldListener != null) {
            Map map = new HashMap();
            map.put("action", "removeOrderStateListener");
            map.put("orderId", orderId);
            // The "ext" value records the bridge's toString text.
            map.put("ext", "listener:" + oldListener);
            Analytics.trackEvent("sdk", "sdk_order_state_listener", map);

            int remotePackageType = RemotePackageConfig.getType(AMapAppGlobal.getApplication());
            if (remotePackageType == 1) {
                oldListener.drawRoute("removeOrderStateListener");
            }
        }

        // The comparison is by identity. An id with no entry yields null here, which leaves a
        // non-null latest bridge untouched.
        if (oldListener == lastListener) {
            lastListener = null;
        }
    }

    public void addListener(String orderId, JsMapBridge newListener) {
        // A null or empty id, or a null bridge, is ignored without logging an event.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        if (newListener == null) {
            return;
        }

        Map map = new HashMap();

        JsMapBridge oldListener = listenerMap.remove(orderId);
        if (oldListener != null) {
            // A replaced bridge always gets drawRoute, whatever the remote package type, unlike in
            // removeListener.
            oldListener.drawRoute("addOrderStateListener orderListenerMap not null");
            map.put("ext", "destroy oldListener:" + oldListener);
        }

        map.put("action", "addOrderStateListener");
        map.put("orderId", orderId);
        map.put("newListener", "" + newListener);
        Analytics.trackEvent("sdk", "sdk_order_state_listener", map);

        listenerMap.put(orderId, newListener);

        // The newest bridge becomes the latest one even if it replaced an entry for another order.
        lastListener = newListener;
    }

    public JsMapBridge getListener(String orderId) {
        return listenerMap.get(orderId);
    }

}
