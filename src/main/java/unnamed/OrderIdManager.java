/*
 * Lazily created singleton that holds the current order id. getOrderId uses the id in memory, or
 * loads it from the preference cache when the id is empty. parseOrderIdFromJson overwrites the id
 * from a JSON string. Both run under the instance lock.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

// 管理订单 ID (单例)
// 负责从 JSON/缓存中提取和管理订单标识
public class OrderIdManager {

    /**
     * volatile makes a value written under the lock visible to the unlocked read in getOrderId.
     */
    public volatile String orderId;

    // 懒加载单例持有者
    public static final class InstanceHolder {
        /**
         * The nested holder class delays creating the instance until getInstance is first called.
         */
        public static final OrderIdManager INSTANCE = new OrderIdManager(null);
    }

    public OrderIdManager() {
    }

    public OrderIdManager(AccessTag tag) {
        this();
    }

    public static OrderIdManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 获取订单 ID，优先返回内存中已有的，否则从缓存读取
     *
     * @return 订单 ID
     */
    public String getOrderId() {
        synchronized(this) {
            // If the cache has no id, orderId stays null, and the next call reads the cache again.
            if (TextUtils.isEmpty(orderId)) {
                PreferenceProvider cacheProvider = ServiceLocator.getService(PreferenceProvider.class);
                orderId = cacheProvider.get("recordAudio").getString("recordID", null);
            }
        }
        return orderId;
    }

    /**
     * 从 JSON 字符串中解析 orderId
     * 预期格式: {"orderId":"xxx"}
     */
    public void parseOrderIdFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        synchronized(this) {
            try {
                JSONObject obj = new JSONObject(json);
                // getString throws when the key is missing, so the previous id is kept in that
                // case.
                orderId = obj.getString("orderId");
            } catch (JSONException e) {
                // ignore
            }
        }
    }
}
