/*
 * Holds the fields of an order parsed from a JSON string, with defaults filled in for missing
 * keys.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

public class OrderInfo3 {

    public String orderId;
    public String source;
    public int segment;
    public String serviceType;
    public int itinerarySign;
    public int orderType;
    public String securityUrl;
    public String standardSource;
    /**
     * -1 is also the value parse uses when scenesType is missing, so it marks an absent scene
     * type.
     */
    public int scenesType = -1;

    public OrderInfo3() {

    }

    /**
     * Returns null for a null or empty string or for text that is not a JSON object. Missing
     * string keys become "" and missing int keys become 0, except scenesType, which becomes -1.
     * For example, {"orderId":"7"} gives orderId "7", source "", segment 0 and scenesType -1.
     */
    public static OrderInfo3 parse(String orderInfoString) {
        if (TextUtils.isEmpty(orderInfoString)) {
            return null;
        }
        try {
            OrderInfo3 orderInfo = new OrderInfo3();
            JSONObject jb = new JSONObject(orderInfoString);
            orderInfo.orderId = jb.optString("orderId");
            orderInfo.source = jb.optString("source");
            orderInfo.segment = jb.optInt("segment");
            orderInfo.serviceType = jb.optString("serviceType");
            orderInfo.itinerarySign = jb.optInt("itinerarySign");
            jb.optInt("domain", 1);
            orderInfo.orderType = jb.optInt("orderType", 0);
            orderInfo.securityUrl = jb.optString("securityUrl");
            orderInfo.standardSource = jb.optString("standardSource");
            orderInfo.scenesType = jb.optInt("scenesType", -1);
            return orderInfo;
        } catch (Exception e) {
        }
        return null;
    }
}
