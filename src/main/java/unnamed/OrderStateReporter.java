/*
 * updateOrderState drives the flow: it reads the monitor config, wipes the store and id list when
 * monitoring is disabled, skips excluded ids, restores the in-memory id list from storage if
 * needed, then advances an existing order's record or trims the store and saves a new one. Each
 * order's entry is a JSON string with its highest recorded state and a flag marking whether a
 * reverse flow was already sent to analytics.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the last seen state for each order id in a preference store and reports once when an order's
 * state moves backwards. orderKeys holds the ids oldest first and is mirrored in the "order_key"
 * entry as a comma-joined string.
 */
public class OrderStateReporter {
    public static String orderStateSwitch;
    public static LinkedList<String> orderKeys = new LinkedList<>();
    public static PreferenceStore cache;

    /**
     * The switch string is fetched only while it is still empty, so a failed fetch or a missing
     * key is retried on the next call; the Gson parse runs on every call, and any failure yields a
     * fresh default MonitorConfig, so the result is never null.
     */
    @NonNull
    public static MonitorConfig getMonitorConfig() {
        if (TextUtils.isEmpty(orderStateSwitch)) {
            try {
                CloudConfigService service = ServiceLocator.getService(CloudConfigService.class);
                String configStr = service.getStringValue("ajx_cloud_nativeDepend", "");
                JSONObject json = new JSONObject(configStr);
                orderStateSwitch = json.optString("orderStateMonitorSwitch");
            } catch (Exception e) {
                // no-op
            }
        }
        MonitorConfig config = null;
        try {
            if (!TextUtils.isEmpty(orderStateSwitch)) {
                config = GsonUtil.fromJson(orderStateSwitch, MonitorConfig.class);
            }
        } catch (Exception e) {
            Logger3.logStackTrace(e);
        }
        return config == null ? new MonitorConfig() : config;
    }

    public synchronized static void updateOrderState(String orderId, int orderState) {
        MonitorConfig config = getMonitorConfig();
        if (!config.isEnabled()) {
            clearCache();
            return;
        }

        if (isExcluded(config.getExcludedKeys(), orderId)) {
            return;
        }

        // Must run before the contains check so that the in-memory list matches the store before a
        // new id is appended.
        loadOrderKeys();

        if (getCache().contains(orderId)) {
            advanceOrderState(orderId, orderState);
        } else {
            // Trimming comes before the save, so the new id is never among the ids removed.
            trimOrderCache();
            saveOrderState(orderId, orderState);
        }
    }

    /**
     * Appends the id at the tail and rewrites the joined list, e.g. ids [A, B] plus C store
     * "A,B,C"; the order's entry starts as {"orderState":n,"isReport":false}.
     */
    public static void saveOrderState(String orderId, int orderState) {
        orderKeys.add(orderId);
        String orderKey = TextUtils.join(",", orderKeys);
        getCache().putString("order_key", orderKey);
        try {
            JSONObject object = new JSONObject();
            object.put("orderState", orderState);
            object.put("isReport", false);
            getCache().putString(orderId, object.toString());
        } catch (JSONException e) {
            Logger3.logStackTrace(e);
        }
    }

    public static void trimOrderCache() {
        // getAll also counts the "order_key" entry; above 40 entries the loop removes the 10
        // oldest ids (i runs 1 to 10) from both the list and the store, e.g. 41 entries leave 31.
        Map<String, ?> map = getCache().getAll();
        // 订单id对应的存储对象大于40，就移除队列的头部的10个
        if (map != null && map.size() > 40) {
            if (orderKeys.size() <= 0) {
                return;
            }

            Iterator<String> iterator = orderKeys.iterator();
            int i = 1;
            while (iterator.hasNext() && i <= 10) {
                i++;
                String first = iterator.next();
                iterator.remove();
                getCache().remove(first);
            }
            String orderKey = TextUtils.join(",", orderKeys);
            getCache().putString("order_key", orderKey);

        }
    }

    /**
     * Only raises the stored state and never lowers it, so updates are compared with the highest
     * state recorded. Example: stored 30, update 50 stores 50; update 40 then reports (40, 50) and
     * sets isReport; a later 20 reports nothing. An equal state changes nothing.
     */
    public static void advanceOrderState(String orderKey, int orderState) {
        if (getCache().contains(orderKey)) {
            String value = getCache().getString(orderKey, "");
            if (TextUtils.isEmpty(value)) {
                return;
            }
            try {
                JSONObject stateJson = new JSONObject(value);
                int state = stateJson.optInt("orderState", 0);
                boolean isReported = stateJson.optBoolean("isReport", false);
                // A missing or non-positive stored state stops tracking for this order.
                if (state <= 0) {
                    return;
                }
                // 状态前进
                if (orderState > state) {
                    stateJson.put("orderState", orderState);
                    getCache().putString(orderKey, stateJson.toString());
                } else if (orderState < state) {
                    // 存在上报倒流
                    if (!isReported) {
                        // The flag is saved before reporting, so each order is reported at most
                        // once.
                        stateJson.put("isReport", true);
                        getCache().putString(orderKey, stateJson.toString());
                        reportReverseFlow(orderKey, orderState, state);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void reportReverseFlow(String orderId, int orderState, int preOrderState) {
        try {
            JSONObject object = new JSONObject();
            // A previous state above 65000 labels the event "preFinish", e.g. 65001; 65000 or less
            // gives "preUnFinish".
            object.put("action", preOrderState > 65000 ? "preFinish" : "preUnFinish");
            object.put("orderId", orderId);
            object.put("orderState", orderState);
            object.put("preOrderState", preOrderState);
            Analytics.trackEvent("native", "OrderStatus_ReverseFlow", object.toString());
        } catch (Exception e) {
            Logger3.logStackTrace(e);
        }
    }

    public static void clearCache() {
        Map<String, ?> map = getCache().getAll();
        if (map != null && map.size() > 0) {
            getCache().clear();
        }
        if (!orderKeys.isEmpty()) {
            orderKeys.clear();
        }
    }

    /**
     * An empty id counts as excluded; otherwise matching is by substring, so id "AB123" is
     * excluded by key "B12".
     */
    public static boolean isExcluded(List<String> excludedKeys, String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            return true;
        }
        if (excludedKeys == null || excludedKeys.isEmpty()) {
            return false;
        }
        for (String key : excludedKeys) {
            if (orderId.contains(key)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Reads storage only while the in-memory list is empty, such as on first use or after
     * clearCache; the stored string splits on commas, so "A,B" gives [A, B].
     */
    public static void loadOrderKeys() {
        if (orderKeys.size() > 0) return;
        Map<String, ?> map = getCache().getAll();
        if (map != null && map.size() > 0) {
            Object storedKeys = map.get("order_key");
            if (storedKeys instanceof String) {
                String orderKeyStr = (String) storedKeys;
                if (TextUtils.isEmpty(orderKeyStr)) {
                    return;
                }
                String[] orderKeysArr = orderKeyStr.split(",");
                orderKeys.addAll(Arrays.asList(orderKeysArr));
            }
        }
    }

    /**
     * The store is looked up on first use and kept in the static field afterwards.
     */
    public static PreferenceStore getCache() {
        if (cache == null) {
            cache = ((PreferenceProvider) ServiceLocator
                    .getService(PreferenceProvider.class))
                    .get("Observe_Order_Error");
        }
        return cache;
    }
}
