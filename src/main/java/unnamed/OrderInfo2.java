/*
 * Parses an order JSON string into an OrderInfo2 holding the order id, state, driver icon, pickup
 * and end map points, and pixel insets. parse catches every exception and returns the partly
 * filled object, so callers must check each field for null.
 */
package unnamed;

import com.autonavi.minimap.ajx3.util.DimensionUtils;

import org.json.JSONObject;

public class OrderInfo2 {
    public String orderId;
    public String orderState;
    public String driverIcon;
    public  MapPoint pickUpPos;
    public MapPoint endPos;
    public PixelInsets offset;

    /**
     * Fields are filled in order; for example, a missing pickUpPos object throws at optDouble,
     * leaving pickUpPos, endPos and offset null while orderId, orderState and driverIcon are
     * already set.
     */
    public static OrderInfo2 parse(String jsonContent) {
        OrderInfo2 orderInfo = new OrderInfo2();
        try {
            JSONObject root = new JSONObject(jsonContent);
            orderInfo.orderId = root.optString("orderId");
            root.optString("sctxOrderId");
            orderInfo.orderState = root.optString("orderState");
            orderInfo.driverIcon = root.optString("driverIcon");
            JSONObject pickUpPosObj = root.optJSONObject("pickUpPos");
            // A missing lon or lat becomes NaN through optDouble; missing anchors default to 0.5
            // and 1.
            double pickUpLon = pickUpPosObj.optDouble("lon");
            double pickUpLat = pickUpPosObj.optDouble("lat");
            double pickUpAnchorX = pickUpPosObj.optDouble("anchorX", 0.5);
            double pickUpAnchorY = pickUpPosObj.optDouble("anchorY", 1);
            String pickUpIcon = pickUpPosObj.optString("icon");
            orderInfo.pickUpPos = new MapPoint(pickUpLon, pickUpLat, pickUpIcon, pickUpAnchorX, pickUpAnchorY);
            JSONObject endPosObj = root.optJSONObject("endPos");
            double endLon = endPosObj.optDouble("lon");
            double endLat = endPosObj.optDouble("lat");
            double endAnchorX = endPosObj.optDouble("anchorX", 0.5);
            double endAnchorY = endPosObj.optDouble("anchorY", 1);
            String endIcon = endPosObj.optString("icon");
            orderInfo.endPos = new MapPoint(endLon, endLat, endIcon, endAnchorX, endAnchorY);
            JSONObject offsetObj = root.optJSONObject("offset");
            // Without an offset object the insets are all zero rather than null.
            int offsetLeft = 0, offsetTop = 0, offsetRight = 0, offsetBottom = 0;
            if (offsetObj != null) {
                // Each edge is converted from standard units to pixels, then truncated toward zero
                // by the int cast; for example, a result of 12.7 becomes 12.
                offsetLeft = (int) DimensionUtils.standardUnitToPixelPrecise((float) offsetObj.optDouble("left", 0));
                offsetTop = (int) DimensionUtils.standardUnitToPixelPrecise((float) offsetObj.optDouble("top", 0));
                offsetRight = (int) DimensionUtils.standardUnitToPixelPrecise((float) offsetObj.optDouble("right", 0));
                offsetBottom = (int) DimensionUtils.standardUnitToPixelPrecise((float) offsetObj.optDouble("bottom", 0));
            }
            orderInfo.offset = new PixelInsets(offsetLeft, offsetTop, offsetRight, offsetBottom);
        } catch (Exception e) {
            // Malformed input leaves the remaining fields unset.
        }
        return orderInfo;
    }

    /**
     * Holds inset distances for the four edges in whole pixels.
     */
    public static class PixelInsets {
        public int left;
        public int top;
        public int right;
        public int bottom;

        public PixelInsets(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    /**
     * Holds a point's coordinates together with its icon and anchor fractions, as read from JSON.
     */
    public static class MapPoint {
        public double lon;
        public double lat;
        public double anchorX;
        public double anchorY;
        public String icon;

        public MapPoint(double lon, double lat, String icon, double anchorX, double anchorY) {
            this.lon = lon;
            this.lat = lat;
            this.anchorX = anchorX;
            this.anchorY = anchorY;
            this.icon = icon;
        }
    }
}
