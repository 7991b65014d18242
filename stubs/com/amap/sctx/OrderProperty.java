// Stand-in for the SCTX SDK's order property (com.amap.sctx.OrderProperty): type and id of the
// order a route belongs to, with its source and car. Plain data holder.
package com.amap.sctx;

public class OrderProperty {
    private final int orderType;
    private final String orderId;
    private String bizSource;
    private boolean fromAMap;
    private CarInfo carInfo;

    public OrderProperty(int orderType, String orderId) {
        this.orderType = orderType;
        this.orderId = orderId;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setBizSource(String bizSource) {
        this.bizSource = bizSource;
    }

    public void setFromAMap(boolean fromAMap) {
        this.fromAMap = fromAMap;
    }

    public void setCarInfo(CarInfo carInfo) {
        this.carInfo = carInfo;
    }
}
